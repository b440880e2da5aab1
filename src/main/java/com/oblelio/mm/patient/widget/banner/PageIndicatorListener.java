/*
 * Keeps the dot indicators in step with the pager: each page selection gives the dot at that
 * position the focused drawable and every other dot the plain one. Scroll callbacks are ignored.
 */
package com.oblelio.mm.patient.widget.banner;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import com.oblelio.mm.patient.R;

class PageIndicatorListener implements OnPageChangeListener {

	final BannerView owner;
	final ImageView [] indicators;
	
	PageIndicatorListener(BannerView owner, ImageView [] indicators) {
		this.owner = owner;
		this.indicators = indicators;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int j = 0;
            
		for(j=0; j<indicators.length; j++) {  
			indicators[position].setBackgroundResource(R.drawable.page_indicator_focused);  
			if(position != j){  
				indicators[j].setBackgroundResource(R.drawable.page_indicator);  
			}  
		}
	}
	
}
