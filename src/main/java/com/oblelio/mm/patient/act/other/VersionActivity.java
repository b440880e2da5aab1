/*
 * Shows a pending app update stored by VersionManager and handles its download and install. The
 * screen has two states. STATE_INFO shows the version name and an update button. STATE_DOWNLOADING
 * hides them, shows the progress bar and starts a VersionDownloadThread that holds this activity,
 * as the VersionUpdateHandler in handler also does. installOrDownload switches to downloading when
 * the file at apkPath does not parse as an APK, and otherwise hands the file to the system
 * installer.
 */
package com.oblelio.mm.patient.act.other;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.VersionInfo;
import com.oblelio.mm.patient.data.VersionManager;

import java.io.File;

/**
 * 版本更新界面
 */

@SuppressLint("HandlerLeak")
public class VersionActivity extends BaseActivity  {

	//信息状态
	private final int STATE_INFO = 1;
	//下载状态
	private final int STATE_DOWNLOADING = 2;
	private final int REQUEST_DOWNLOAD = 4097;
	private final int REQUEST_INSTALL = 4098;

	//展示版本信息的和操作View-info
    private View contentView;
    //版本名称-info
    private TextView versionNameText;
    //取消按钮-、更新
    private TextView cancelButton, updateButton;
	       
    //下载进度条View--progress
    ProgressBar progressBar;
    
    VersionInfo versionInfo;

    /**
     * Holds STATE_INFO or STATE_DOWNLOADING; refreshView switches on it, and any other value makes
     * it change nothing.
     */
    int state;
    //是否正在进行下载
    boolean downloading;
	int retryCount;
    //本地存放APK路径
	String apkPath;
	
	//操作句柄
	Handler handler = new VersionUpdateHandler(this);
	
	//控件事件监听
	DebouncedClickListener listener = new VersionViewClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//自定义标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.version_layout);

		loadVersionInfo();
		initView();
		refreshView();    
	}
	
	/**
	 * 刷新界面
	 */
	final void refreshView() {

		// Each call made while in STATE_DOWNLOADING starts another download thread.
		switch (state) {
		case STATE_INFO:
			//1、版本名称
			versionNameText.setText(String.format(getString(R.string.msg_more_version_name), versionInfo.getVersionName()));
			//2、界面显示
			contentView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			updateButton.setVisibility(View.VISIBLE);
			break;
		case STATE_DOWNLOADING:
			//界面显示
			contentView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			updateButton.setVisibility(View.GONE);
			//开始文件下载
			startDownload();
			break;
		}
	}
	
	/**
	 * 判断是否有效的apk包
	 */
	protected boolean isApkValid() {

		// getPackageArchiveInfo returns null for a missing or unparseable file, and in that case
		// installOrDownload starts a fresh download.
		PackageInfo info = getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		return info != null;

	}

	/**
	 * 安装或下载文件
	 */
	protected void installOrDownload() {
		//1、判断是否有效文件
		if (!isApkValid()) {
			state = STATE_DOWNLOADING;
			refreshView();
		}
		else {
			//2、安装文件
			File file = new File(apkPath);
			// The file is checked again before the install intent is built; if it no longer
			// exists, nothing happens.
			if (file.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
				// If no activity can handle the install intent, the exception is swallowed and the
				// screen stays as it is.
				try {
					startActivity(intent);
				}
				catch (ActivityNotFoundException ex) {}
			}
		}
	}
	
	/**
	 * 取消
	 */
	final void cleanupAndExit() {

		// The file is deleted only when downloading is true and the file exists; the activity
		// finishes canceled either way.
		if (downloading && FileUtils.exists(apkPath)) {
			FileUtils.delete(apkPath);
		}
		
		finishCanceled();
	}

	/**
	 * 加载更新数据
	 */
	private void loadVersionInfo(){

		versionInfo = VersionManager.getInstance().queryVersion();
		// Without stored version info the screen reports an error and finishes; state stays 0, so
		// the refreshView call in onCreate draws nothing.
		if(versionInfo == null){
			showToastRes(R.string.msg_system_error);
			finishCanceled();
		}else{
			// A new screen starts in STATE_INFO; the APK path set below is the app directory, a
			// "/", then the version code, so code 12 gives <dir>/12.
			state = STATE_INFO;
			downloading = false;
			//文件路径
			apkPath =  FileUtils.getAppDir(this) + "/" + versionInfo.getVersionCode();
		}
	}
	
	/**
	 * 启动下载线程
	 */
	private void startDownload(){
		downloading = false;
		// The download runs on its own thread, which holds this activity.
		new VersionDownloadThread(this).start();;
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		
		//版本信息
		contentView = findViewById(R.id.versionContentView);
		versionNameText = (TextView) findViewById(R.id.versionNameTv);
		
		//下载进度
		progressBar = (ProgressBar) findViewById(R.id.updateProgressBar);
		
		//取消按钮
		cancelButton = (TextView) findViewById(R.id.cancelBtn);
		updateButton = (TextView) findViewById(R.id.updateBtn);

		//事件监听
		cancelButton.setOnClickListener(listener);
		updateButton.setOnClickListener(listener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While downloading, the back key is consumed so the screen stays open; in STATE_INFO
			// it falls through to the default handling.
			return state == STATE_DOWNLOADING ? true : super.onKeyDown(keyCode, event);
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end here pairs with the page start in onResume, under the same screen name.
		Analytics.onPageEnd("VersionUpdateScreen");
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart("VersionUpdateScreen");
		Analytics.onResume(this);
	}

}
