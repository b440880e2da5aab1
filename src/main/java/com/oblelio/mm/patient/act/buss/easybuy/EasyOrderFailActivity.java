/*
 * Shows the failure screen for a quick order. The error text comes from the "easyBuyError" extra,
 * or from the system error string when that extra is absent, and it replaces the content text only
 * when non-empty. setupContent registers a layout listener on the logo, and applyGradient paints
 * the logo glyph with a gray gradient. onCreate runs readIntent, initViews and setupContent in
 * that order, because setupContent needs both errorMsg and the views that were found.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.IconTextView;

public class EasyOrderFailActivity extends BaseActivity {

	private String errorMsg;
	private IconTextView logoView;
	
	private TextView failMsgTitleTv;
	private TextView failMsgContentTv;
	
	
	/**
	 * Gradient end colors: an opaque light gray at the top and a lighter gray at the bottom.
	 */
	private final int colorStart = 0xffe4e4e4;
	private final int colorEnd = 0xfff2f2f2;
	
	
	private void readIntent(){
		if(getIntent().hasExtra("easyBuyError")){			
			errorMsg = getIntent().getStringExtra("easyBuyError");
		}else{
			errorMsg = getString(R.string.msg_system_error);
		}
	}
	
	private void initViews(){
		initTitle();
		failMsgTitleTv = (TextView) findViewById(R.id.failMsgTitleTv);
		failMsgContentTv = (TextView) findViewById(R.id.failMsgContentTv);
		logoView = (IconTextView) findViewById(R.id.jykLogo);
	}
	
	private void initTitle(){
		CommonTitle titleBar = (CommonTitle)findViewById(R.id.title);
		titleBar.setTitleBackVisibility(true);
		titleBar.setLeftBtListener(new EasyOrderFailClickListener(this));
	}
	
	private void setupContent(){
		if(!StringUtils.isEmpty(errorMsg)){
			failMsgContentTv.setText(errorMsg);
		}
		
		logoView.getViewTreeObserver().addOnGlobalLayoutListener(
				new EasyOrderFailLayoutListener(this));
	}
	
	// Fills the logo glyph with a vertical gradient
	@SuppressWarnings("deprecation")
	final void applyGradient(){
		// Full display height in pixels; getHeight is deprecated, hence the suppression above.
		int height = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		if(null != logoView){
			int[] location = new int[2];
			logoView.getLocationOnScreen(location);
			
			int midX = (logoView.getLeft() + logoView.getRight()) / 2;
			// The gradient runs from the logo's top on screen to the display height minus the
			// logo's bottom within its parent; with height 1920 and bottom 600 it ends at y 1320,
			// and CLAMP holds the end colors outside that span.
			LinearGradient shader = new LinearGradient(midX, location[1], 
					midX, (height - logoView.getBottom()), 
					colorStart, 
					colorEnd, 
					Shader.TileMode.CLAMP);
			
			logoView.getPaint().setShader(shader);
			// The shader only shows after a redraw, which postInvalidate schedules.
			logoView.postInvalidate();
		}		
	}
	
	@Override
	public void onBackPressed() {
		// Returns RESULT_OK, which EasyOrderGenActivity treats as success, so it closes as well.
		finishWithResult(RESULT_OK, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easy_order_fail_layout);
		readIntent();
		initViews();
		setupContent();
	}

}
