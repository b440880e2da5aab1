/*
 * Banner view built from an inflated layout, holding a ViewPager with one ImageView per Banner
 * item and a row of dot indicators. setBannerImage rebuilds the pages and dots and installs a new
 * adapter and page listener. startAutoScroll runs an AutoScrollTask every 3 s on a Timer, and the
 * task posts the next index to a BannerHandler, which changes the page on the thread that created
 * it. The timer is cancelled on detach and created again on reattach, and scrolling restarts if it
 * was on.
 */
package com.oblelio.mm.patient.widget.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.Banner;
import com.oblelio.mm.patient.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class BannerView extends LinearLayout{
	private Context context;
	private ViewGroup indicatorContainer;
	ViewPager pager;
	private int pageCount;
	Handler handler;
	private Timer timer;
	private AutoScrollTask scrollTask;
	private boolean autoScrolling;
	/**
	 * Pages in display order; AutoScrollTask also reads this list from the timer thread to find
	 * the last index.
	 */
	List<ImageView> images=new ArrayList<ImageView>();
	private ImageLoaderHelper imageLoader;
	private BannerAdapter adapter;
	/**
	 * The design width and height are used only for their ratio, when initViews sizes the pager
	 * container.
	 */
	private final int designWidth=676;
	private final int designHeight=240;

	/**
	 * Creates no child views, handler, timer or image loader.
	 */
	public BannerView(Context context) {
		super(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
        	      (Context.LAYOUT_INFLATER_SERVICE);
    	inflater.inflate(R.layout.banner_view, this);
    	this.context=context;
    	initViews(context);
    	this.handler = new BannerHandler(this);
    	this.timer = new Timer();
    	imageLoader=new ImageLoaderHelper(context);
	}
	
	private void initViews(Context context) {
      RelativeLayout layout = (RelativeLayout)this.findViewById(R.id.view_pager_content);
      pager = (ViewPager)this.findViewById(R.id.viewPager1);
      indicatorContainer = (ViewGroup)this.findViewById(R.id.iv_image);
      // The container height is the screen width scaled by 240/676, so a 1080 px screen gives 1080
      // / 676 * 240 = 383.4, stored as 383. The context must be an Activity for the cast to
      // succeed.
      DisplayMetrics dm = new DisplayMetrics();  
      //获取屏幕信息  
      ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
      LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) layout.getLayoutParams(); //取控件当前的布局参数  
      linearParams.height = (int) (dm.widthPixels / (double)designWidth * designHeight);
      layout.setLayoutParams(linearParams); 
	}
	
	/**
	 * Any earlier task is cancelled first, since a cancelled TimerTask cannot be scheduled again
	 * and two live tasks would double the rate. The first step comes after 3000 ms, then every
	 * 3000 ms. While detached the timer is null, so only the flag is set and onAttachedToWindow
	 * starts scrolling later.
	 */
	public void startAutoScroll(){
	    autoScrolling = true;
	    if(this.timer != null){
	    	if(scrollTask != null){
	    		scrollTask.cancel();
	    	}
	    	scrollTask = new AutoScrollTask(this);
	    	this.timer.schedule(scrollTask, 3000, 3000);
	    }
	}
	
	/**
	 * Only the task is cancelled; the timer stays alive for a later start.
	 */
	public void stopAutoScroll(){
		autoScrolling = false;
		if(scrollTask != null){
	    	scrollTask.cancel();
	    }
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timer == null && handler != null) {
			timer = new Timer();
			if (autoScrolling) {
				startAutoScroll();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling the Timer ends its thread and drops its tasks, and setting it to null lets
		// onAttachedToWindow create a new one, because a cancelled Timer cannot schedule again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Each Banner's type decides its picture. A type of "-1" or an unknown type keeps the default
	 * drawable. A type of "0" shows a cached file named after the banner id when that file exists,
	 * and otherwise the remote image.
	 */
	public void setBannerImage(ArrayList local){
		if(images==null)
		{
			images=new ArrayList<ImageView>();
		}
		if(images.size()>0)
		{
			images.clear();
		}
		indicatorContainer.removeAllViews();
		Banner banner;
		for(int i=0;i<local.size();i++)
		{
			banner=(Banner)local.get(i);
			ImageView bannerView=new ImageView(context);
			bannerView.setImageResource(R.drawable.banner_default);
			bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (banner.getBannerType().equals("-1")) {
				bannerView.setImageResource(R.drawable.banner_default);
			}else if(banner.getBannerType().equals("0")){
				String path = FileUtils.getCachePath(context)+"_BANNER/"+banner.getBannerId()+".a";
				if(FileUtils.exists(path)){
					imageLoader.displayLocalImage(bannerView, path);
				}else{
					imageLoader.displayImage(bannerView, banner.getBannerImage());
				}
			}
			images.add(bannerView);
		}
		
		pageCount = images.size();  
		ImageView[] tips=new ImageView[pageCount];  
		// Dots are created only when there are two or more pages; each is 15 px square with a 10
		// px left margin, and the first starts focused.
		for(int i=0;i<pageCount&&pageCount>1;i++){
			LinearLayout.LayoutParams paramse = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			paramse.setMargins(10, 0, 0, 0);
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams paramsfits = new LinearLayout.LayoutParams(15,15);//设置指示点的高度宽度
			imageView.setLayoutParams(paramsfits);
            tips[i] = imageView;
            if(i==0){
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);  
            }else{  
                tips[i].setBackgroundResource(R.drawable.page_indicator);  
            }  
            indicatorContainer.addView(tips[i],paramse); 
		}
		// A new adapter replaces the old one each time, so a listener given earlier through
		// setBannerListener must be set again after this call.
		adapter = new BannerAdapter(context, images);  
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageIndicatorListener(this,tips));
	}
	
	/**
	 * Has no effect before the first setBannerImage, while no adapter exists yet.
	 */
	public void setBannerListener(OnItemClickListener listener) {
		if (this.adapter != null) {
			adapter.setListener(listener);
		}
	}
	
}
