/*
 * Displays a banner layout whose back control, a TextView, gets a HomeBannerClickListener.
 * onCreate runs initView before initListeners because the listener is attached to the view
 * initView looks up.
 */
package com.oblelio.mm.patient.act.other;

import android.os.Bundle;
import android.widget.TextView;

import com.e.a.b_2;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity;

public class HomeBannerActivity extends BaseActivity {
	
	private TextView backImage;
	
	private void initData() {
	}
		
	private void initView() {
		// Looked up from home_banner_layout, so this must follow setContentView.
		this.backImage = (TextView) this.findViewById(R.id.title_back_img);
	}
	
	private void initListeners() {
		this.backImage.setOnClickListener(new HomeBannerClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_banner_layout);
		
		this.initData();
		this.initView();
		this.initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
    protected void onPause() {
        super.onPause();
        b_2.b("BannerDefaultScreen");
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a("BannerDefaultScreen");
        b_2.b(this);
    }

}
