/*
 * Pager adapter whose pages are the list items themselves, cast to ImageView. Instantiating a page
 * adds that view to the ViewPager and gives it an ItemClickListener for its position, and
 * destroying a page removes it. ItemClickListener reads the listener field at click time, so
 * setListener also affects pages already shown.
 */
package com.oblelio.mm.patient.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.oblelio.mm.patient.listener.OnItemClickListener;

import java.util.List;

public class BannerAdapter extends PagerAdapter{
	private List items;
	OnItemClickListener listener;
	 public BannerAdapter(Context context,List items) {
		 this.items = items;
	 }
	 
	 @Override  
	 public int getCount() {  
		 return items.size(); 
	 }  

	 @Override  
	 public boolean isViewFromObject(View view, Object object) {  
		 // Each page view is its own key, because addItemView returns the same view that it added.
		 return view == object;  
	 }

	 @Override    
	 public Object instantiateItem(View container, int position) {    
	    return addItemView(container,position);    
	 }    

	 @Override    
	 public void destroyItem(View container, int position, Object object) {    
		 ((ViewPager) container).removeView((View)object);    
	}
	 public void setListener(OnItemClickListener listener) {
			this.listener = listener;
		}
	 
	 public ImageView addItemView(View container,int position) 
	 { 
		 ((ViewPager)container).addView((View)items.get(position));
		 ((ImageView) items.get(position)).setOnClickListener(new ItemClickListener(this,position));
		 return (ImageView) items.get(position);
	 }
	 
}
