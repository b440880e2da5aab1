/*
 * Places a quick order and plays a waiting animation, then opens the success or failure screen.
 * onCreate reads the patient, address, product ids and two locations from the intent and sends the
 * order request through callback. Helper listener and callback objects hold this activity and can
 * reach its package-level fields and methods. animateStep slides the order state list up in three
 * steps. gotoSuccess and gotoFail act only when animStep is 3 and orderReady is set, so a call
 * before both hold does nothing. Both result screens use request 4102, and their result decides
 * this activity's own result.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.PlaceOrderRequest;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.IconTextView;

public class EasyOrderGenActivity extends BaseActivity {

	private String servLocation;
	private String currentLocation;
	
	LinearLayout orderStateLayout;
	IconTextView logoView;
	View backHomeView;
	private TextView backHomeTv;
	
	private PatientInfo serv;
	String errorMsg;
	boolean resultOk;
	boolean orderReady;
	
	
	PlaceOrderRequest placeOrderRequest;
	private String addrDetail;
	private String proIds;
	
	
	
	int payStatus;
	int servStatus;
	
	
	
	String orderNum;
	String drName;
	
	String drAvatar;
	String drCellNum;
	String drScore;
	int orderCount;
	private String showtime;
	
	/**
	 * Each step moves the list up by a third of its own height, so the first step runs from 0 to
	 * -1/3.
	 */
	float translateDelta = -1.0f/3.0f;
	
	
	float translateFrom = 0f;
	
	float translateTo = translateFrom + translateDelta;
	
	
	
	/**
	 * Number of slide steps done; 3 means the list animation is complete.
	 */
	int animStep = 0;

	/** Counts finished logo flips; the way back home shows after the third. */
	int animCount;
	
	int state = 1;
	
	
	DebouncedClickListener clickListener = new EasyOrderGenClickListener(this);
	
	
	ObjectCallback callback = new EasyOrderGenCallback(this);
	
	
	private void readIntent(){
		serv = (PatientInfo) getIntent().getSerializableExtra("easyBuyServ");
		showtime = getIntent().getStringExtra("easyBuyShowtime");
		addrDetail = getIntent().getStringExtra("easyBuyAddrDetail");
		proIds = getIntent().getStringExtra("easyBuyProIds");
		
		servLocation = getIntent().getStringExtra("easyBuyServLoc");
		currentLocation = getIntent().getStringExtra("easyBuyCurLoc");
		
		placeOrderRequest = new PlaceOrderRequest(this);
	}
	
	private void initViews(){
		initTitle();
		orderStateLayout = (LinearLayout) findViewById(R.id.orderState);
		logoView = (IconTextView) findViewById(R.id.jykLogo);
		backHomeView = findViewById(R.id.backHomeView);
		backHomeTv = (TextView) findViewById(R.id.backHomeTv);
		
		// ORs in the underline flag so the paint flags already set are kept.
		backHomeTv.getPaint().setFlags(backHomeTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		backHomeTv.setOnClickListener(clickListener);
		// A global layout listener fires after measurement, so work that needs view sizes can run
		// there.
		orderStateLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new EasyOrderGenLayoutListener(this));
	}
	
	private void initTitle(){
		CommonTitle titleBar = (CommonTitle)findViewById(R.id.title);
		// The back arrow is hidden and the back key is ignored below, so the user stays here until
		// a result screen returns.
		titleBar.setTitleBackVisibility(false);
	}
	
	/**
	 * Empty on purpose in effect: pressing back has no action on this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}

	private void requestOrder(){
		// serv must be non-null because its name is read here, and readIntent must have created
		// placeOrderRequest first.
		placeOrderRequest.sendPlaceOrder(callback
				, serv.getName()
				, addrDetail
				, proIds
				, servLocation
				, currentLocation);
	}
	
	final void startRotateAnimation(){
		FlipAnimation rotate = new FlipAnimation(this);
		// Pivot at the logo's center; measured sizes are 0 before layout, so this needs a measured
		// view.
		rotate.setPivot(logoView.getMeasuredWidth() / 2, logoView.getMeasuredHeight() / 2);
		// One flip lasts 3333 ms at constant speed.
		rotate.setDuration(3333);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setAnimationListener(new EasyOrderGenAnimationListener(this, rotate));
		logoView.startAnimation(rotate);
	}
	
	// Slides the order state list up one step per call; after three steps the result is shown
	final void animateStep(){
		// While fewer than three steps are done a slide runs; otherwise resultOk picks the screen
		// to open.
		if(animStep < 3){
			AnimationSet set = new AnimationSet(true);  
	        // X stays fixed; Y values are fractions of the list's own height.
	        TranslateAnimation trans = new TranslateAnimation(  
	                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
	                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
	                TranslateAnimation.RELATIVE_TO_SELF, translateFrom,  
	                TranslateAnimation.RELATIVE_TO_SELF, translateTo);  
	        trans.setDuration(1500); 
	        trans.setAnimationListener(new OrderGenAnimationListener(this));
	        set.addAnimation(trans);  
	        // Keeps the list at its end position, so the next step continues from there instead of
	        // snapping back.
	        set.setFillAfter(true);  
	        orderStateLayout.startAnimation(set);  
		}else{
			checkResult();
		}
	}
	
	private void checkResult(){
		if(resultOk){
			gotoSuccess();
		}else{
			gotoFail();
		}
	}
	
	final void gotoSuccess(){
		// Every doctor field must be non-empty and orderCount at least 0; if resultOk is set but
		// one field is empty, the call returns without opening a screen.
		if(animStep == 3 
				&& orderReady
				&& resultOk 
				&& !StringUtils.isEmpty(orderNum)
				&& !StringUtils.isEmpty(drName)
				&& !StringUtils.isEmpty(drAvatar)
				&& !StringUtils.isEmpty(drCellNum)
				&& !StringUtils.isEmpty(drScore)
				&& orderCount >= 0){
			
			
			Intent intent = new Intent();
			intent.putExtra("easyBuyServ", serv);
			intent.putExtra("easyBuyShowtime", showtime);
			intent.putExtra("easyBuyOrderNum", orderNum);
			intent.putExtra("easyBuyPayStatus", payStatus);
			intent.putExtra("easyBuyServStatus", servStatus);
			
			intent.putExtra("easyBuyDrName", drName);
			intent.putExtra("easyBuyDrAvatar", drAvatar);
			intent.putExtra("easyBuyDrCellNum", drCellNum);
			intent.putExtra("easyBuyDrScore", drScore);
			intent.putExtra("easyBuyNumberOfOrder", orderCount);
	
			intent.setClass(this, EasyOrderSuccActivity.class);
			// 4102 is shared with gotoFail, so onActivityResult handles both screens alike.
			startActivityForResult(intent, 4102);
		}
	}
	
	final void gotoFail(){
		if(animStep == 3 && orderReady){
			Intent intent = new Intent();
			// An empty server message falls back to the generic system error text.
			if(StringUtils.isEmpty(errorMsg)){
				errorMsg = getResources().getString(R.string.msg_system_error);
			}
			intent.putExtra("easyBuyError", errorMsg);
			intent.setClass(this, EasyOrderFailActivity.class);
			startActivityForResult(intent, 4102);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch(requestCode){
		case 4102:
			// EasyOrderFailActivity returns RESULT_OK on back, and EasyOrderSuccActivity returns
			// RESULT_OK or 1, so both finish this screen with RESULT_OK and pass data on; any
			// other code, such as a cancel, finishes it as canceled.
			if(RESULT_OK == resultCode || 1 == resultCode){
				finishWithResult(RESULT_OK, data);
			}else{
				finishCanceled();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easy_order_gen_layout);
		// readIntent creates serv and placeOrderRequest, and initViews finds the views, before
		// requestOrder uses them.
		readIntent();
		initViews();
		requestOrder();
	}

}
