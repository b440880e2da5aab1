/*
 * Runs a four-page swipe introduction with a dot indicator. On the last page it shows a rocket,
 * and a timer and the rocket's click lead out of the guide. onCreate builds the countdown timer
 * and the fly animation before setupPager wires the pager to this activity, so page changes reach
 * selectPage through onPageSelected. selectPage starts the 1500 ms countdown when the last page is
 * reached and cancels it on any other page. finishGuide stores the current version code under
 * "versionCode" in the client config, opens MainActivity and finishes.
 */
package com.oblelio.mm.patient.act.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.e.a.b_2;
import com.oblelio.mm.common.callback.CountdownListener;
import com.oblelio.mm.common.timer.CallbackCountDownTimer;
import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.MainActivity;
import com.oblelio.mm.patient.base.BaseActivity;

import java.util.ArrayList;

@SuppressLint({"InflateParams", "ClickableViewAccessibility", "HandlerLeak"})
public class GuideActivity extends BaseActivity implements
	ViewPager.OnPageChangeListener {

	// Inflated page views. Their count, four, also sizes the dots array, so the dotView layout
	// must have at least that many children.
	ArrayList<View> pages;
	private ViewPager pager;
	private GuidePagerAdapter pagerAdapter;
	private ImageView[] dots;
	// Index of the selected page and dot. initDots sets it to 0.
	private int currentPage;
	
	boolean countingDown;	
	CallbackCountDownTimer countDownTimer;
	private final int countDownMillis = 1500;
	
	private Animation flyAnimation = null;	
	private View rocketView;
	ImageView flyIcon;
	
	
	CountdownListener countDownCallback = new GuideCountDownListener(this);

	private void setupPager() {
		LayoutInflater inflater = LayoutInflater.from(this);
		pages = new ArrayList();
		pages.add(inflater.inflate(R.layout.guide_view_layout1, null));
		pages.add(inflater.inflate(R.layout.guide_view_layout2, null));
		pages.add(inflater.inflate(R.layout.guide_view_layout3, null));
		pages.add(inflater.inflate(R.layout.guide_view_layout4, null));
		pagerAdapter = new GuidePagerAdapter(this);
		
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		initDots();
	}
	
	final void initRocket() {
		rocketView = findViewById(R.id.guideRocketView);
		// These views come from the content view, so this must run after setContentView. The fire
		// icon's drawable must be an AnimationDrawable or the cast fails.
		ImageView fireIcon = (ImageView) findViewById(R.id.guideFireIcon);
		flyIcon = (ImageView) findViewById(R.id.guideRocketFly);
		
		((AnimationDrawable) fireIcon.getDrawable()).start();
		rocketView.setOnClickListener(new GuideSkipClickListener(this));
	}
		
	private void selectPage(int page) {
		// Ignores indices outside 0..size-1 and a repeat of the current page, so a duplicate
		// selection never restarts the timer. With four pages, only 0 to 3 pass.
		if (page < 0 || page > pages.size() - 1 || currentPage == page) {
			return;
		}
		
		// Reaching the last page (index 3 of 4) shows the rocket, hides the flying icon and starts
		// the countdown. rocketView and flyIcon are set by initRocket, which must have run first.
		if (page == pages.size() - 1) {
			rocketView.setVisibility(View.VISIBLE);
			flyIcon.setVisibility(View.GONE);
			countingDown = false;
			countDownTimer.start(); 
		} else {
			// Moving to any other page cancels a running countdown.
			countingDown = true;
			countDownTimer.cancel();
		}
		// The new dot is selected before the old one is cleared. The early return guarantees the
		// two indices differ.
		dots[page].setSelected(true);
		dots[currentPage].setSelected(false);
		currentPage = page;
	}

	private void initDots() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.dotView);
		dots = new ImageView[pages.size()];
		for (int i = 0; i < pages.size(); i++) {
			// Dot i is the i-th child of dotView. A missing child makes getChildAt return null,
			// and the next line then throws.
			dots[i] = (ImageView) layout.getChildAt(i);
			dots[i].setSelected(false);
		}
		currentPage = 0;
		dots[currentPage].setSelected(true);
	}

	final void startRocketFly() {
		// Swaps the static rocket for the flying icon, which plays flyAnimation. The end of that
		// animation is reported to the GuideAnimationListener set in onCreate.
		rocketView.setVisibility(View.INVISIBLE);
		flyIcon.setVisibility(View.VISIBLE);
		flyIcon.startAnimation(flyAnimation);		
	}

	final void finishGuide() {
		SharedPreferences.Editor editor = getClientConfig().edit();
		// Records the running app version code before leaving the guide for MainActivity.
		editor.putInt("versionCode", AppUtils.getVersionCode(this));
		editor.commit();

		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		this.finishCanceled();
	}
	
	@Override
    public void onPageScrollStateChanged(int state) {
    }

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectPage(position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.guide_layout);
		
		// The timer and the animation are created before setupPager, because page selection can
		// reach selectPage, which uses the timer.
		countDownTimer = new CallbackCountDownTimer(countDownMillis, 1000, countDownCallback);
		flyAnimation = AnimationUtils.loadAnimation(this, R.anim.rocket_fly);		
		LinearInterpolator flyLinearInterpolator = new LinearInterpolator();
		flyAnimation.setInterpolator(flyLinearInterpolator);
		flyAnimation.setAnimationListener(new GuideAnimationListener(this));
		
		this.setupPager();
	}

	@Override
	protected void onDestroy() {
		// Stops a pending countdown so its callback does not fire after teardown.
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
    protected void onPause() {
        super.onPause();
        b_2.b("GuideScreen");
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a("GuideScreen");
        b_2.b(this);
    }
	
}
