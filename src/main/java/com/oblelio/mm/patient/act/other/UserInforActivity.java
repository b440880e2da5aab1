/*
 * Shows the stored user's avatar and nickname, read from UserManager. From here the user can open
 * a large avatar view or go to the crop screen for a new avatar. onCreate loads the user, the
 * animations and the UserUpdate helper before binding the views. It then paints the avatar from a
 * local file if one exists, and otherwise from the stored URL. A cropped picture comes back as
 * bytes and sets headPicChanged, which makes the back key finish with RESULT_OK instead of
 * canceled.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.UserUpdate;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.base.ButtonClickListener;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.RoundImageView;

public class UserInforActivity extends BaseActivity {

	private View headPicView, nickNameView;
	private RoundImageView headerImage;
	private ImageView bigHeadPicImage;
	TextView nickNameText;
	View headPicBigView;

	UserInfo userInfo;

	/**
	 * headPicPath is a fixed local avatar file in the app directory; nickName starts as the stored
	 * nickname.
	 */
	String headPicPath, nickName;
	private String headUrl;

	private ImageLoaderHelper imageLoader;
	/**
	 * headPicChanged records a crop made during this visit and decides the back-key result;
	 * bigPicShown makes the back key close the enlarged view first.
	 */
	boolean headPicChanged, bigPicShown;

	Animation showAnimation, hideAnimation;

	UserUpdate userInfoHelper;
	/**
	 * These listeners are created with the instance, before onCreate runs, and each holds a
	 * reference to this activity.
	 */
	DebouncedClickListener clickListener = new UserInforViewClickListener(this);
	ButtonClickListener backListener = new NickNameInputListener(this);
	
	ObjectCallback callbackListener = new UserInforSaveCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_infor_layout);

		initData();
		initView();
		refreshHead();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// queryUser has to return a user here, because its header URL and nickname are read
		// straight away.
		userInfo = UserManager.getInstance().queryUser();
		headUrl = userInfo.getHeaderPic();
		// Plain concatenation with no separator added: if getAppDir returns "/d/app/", the path
		// becomes "/d/app/head.a".
		headPicPath = FileUtils.getAppDir(this) + "head.a";
		nickName = userInfo.getNickName();

		imageLoader = new ImageLoaderHelper(this);
		headPicChanged = false;
		bigPicShown = false;

		showAnimation = AnimationUtils.loadAnimation(this, R.anim.head_in);
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.head_out);

		// One LinearInterpolator is shared, so both the show and hide animations run at constant
		// speed.
		LinearInterpolator lin = new LinearInterpolator();
		showAnimation.setInterpolator(lin);
		hideAnimation.setInterpolator(lin);
		
		userInfoHelper = new UserUpdate(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		initTitle();

		// 头像
		headPicView = findViewById(R.id.headPicView);
		headerImage = (RoundImageView) findViewById(R.id.userHeaderImg);

		// 昵称
		nickNameView = findViewById(R.id.nickNameView);
		nickNameText = (TextView) findViewById(R.id.nickNameTv);
		
		// 大图
		bigHeadPicImage = (ImageView) findViewById(R.id.headPicBig);
		headPicBigView = findViewById(R.id.headPicBigView);

		// 事件
		headPicView.setOnClickListener(clickListener);
		headerImage.setOnClickListener(clickListener);
		headPicBigView.setOnClickListener(clickListener);
		nickNameView.setOnClickListener(clickListener);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {

		// 返回按钮
		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setLeftBtListener(new UserInforHeadClickListener(this));
	}

	/**
	 * 刷新头像
	 */
	private void refreshHead() {

		// A local file takes precedence over headUrl; with neither, this method sets no image on
		// either view.
		if (FileUtils.exists(headPicPath)) {
			imageLoader.displayLocalImage(headerImage, headPicPath);
			imageLoader.displayLocalImage(bigHeadPicImage, headPicPath);

		}
		else if (!StringUtils.isEmpty(headUrl)) {
			imageLoader.displayImage(headerImage, headUrl);
			imageLoader.displayImage(bigHeadPicImage, headUrl);
		}
		// The nickname text comes from userInfo, not from the nickName field.
		nickNameText.setText(userInfo.getNickName());
	}

	/**
	 * 跳转到剪裁页面
	 */
	final void startClipPage() {
		Intent intent = new Intent();
		intent.setClass(this, ClipHeadPicActivity.class);
		// 4100 is the request code that onActivityResult matches to handle the cropped image.
		startActivityForResult(intent, 4100);
	}

	/**
	 * 监听返回事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Bitmap bitmap = null;

		switch (requestCode) {
		case 4100:
			// Both an OK result and non-null data are needed; a canceled crop leaves
			// headPicChanged unchanged.
			if (resultCode == RESULT_OK && data != null) {
				headPicChanged = true;
				userInfo = UserManager.getInstance().queryUser();
				byte[] bis = data.getByteArrayExtra("bitmap");
				// The crop screen returns encoded image bytes under "bitmap"; if they cannot be
				// decoded, the result is null and both views keep their old image.
				bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
				if (bitmap != null) {
					headerImage.setImageBitmap(bitmap);
					bigHeadPicImage.setImageBitmap(bitmap);
				}
			}
			break;
		case 4099:
			// For request 4099, an OK result only reloads userInfo; the views are not repainted.
			if (resultCode == RESULT_OK) {
				userInfo = UserManager.getInstance().queryUser();
			}
			break;
		}
	}

	/**
	 * 监听返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key first closes the enlarged avatar, playing the hide animation, and keeps
			// the activity open.
			if (bigPicShown) {
				bigPicShown = false;
				headPicBigView.startAnimation(hideAnimation);
				headPicBigView.setVisibility(View.GONE);
			}
			else if (headPicChanged) {
				finishWithResult(RESULT_OK, null);
			}
			else {
				finishCanceled();
			}
		}
		else {
			// All other keys go to the default handling.
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start here pairs with the page end in onPause, under the same screen name.
		Analytics.onPageStart("UserInforScreen");
		Analytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd("UserInforScreen");
		Analytics.onPause(this);
	}
}
