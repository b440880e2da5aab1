/*
 * Scans QR codes through ZxingView and routes the decoded text by its form. handleDecode sorts
 * scans into four kinds: service codes carrying servId, provId and actId query values; recharge
 * links; time-card links; and anything else. Other web links are opened with ACTION_VIEW, and
 * plain text is shown in a dialog. A service code fires several detail requests; goCreateOrder and
 * goSinceActive go on only once doctor and business are set. Recharge and time-card codes go back
 * to the caller with a scanType. When login is required, the scan stays in scanContent and is
 * resumed from onActivityResult on request code 4099.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import com.e.a.b_2;
import com.google.zxing.Result;
import com.google.zxing.client.android.IHandleDecodeListener;
import com.google.zxing.client.android.ZxingView;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.PayType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.SinceActiveDetailActivity;
import com.oblelio.mm.patient.act.buss.buy.CreateOrderActivity;
import com.oblelio.mm.patient.api.ContactList;
import com.oblelio.mm.patient.api.CouponList;
import com.oblelio.mm.patient.api.ProviderDetail;
import com.oblelio.mm.patient.api.ServingDetail;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.widget.CommonTitle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class QrcodeScanActivity extends BaseActivity implements IHandleDecodeListener{
	private ZxingView scanView;
	/**
	 * Cleared at the start of each handleServiceCode; both doctor and business must be non-null
	 * before either next screen opens.
	 */
	Message2 doctor;
	PatientInfo business;
	private boolean vibrate;
	private boolean playBeep;
	private String rechargeCode;
	private String timeCardCode;
	private String scanContent;
	String actId;
	/**
	 * Reset for each service code; goCreateOrder also requires both flags to be true.
	 */
	boolean doctorLoaded, businessLoaded;
	/**
	 * An actId of "nil" adds the coupon and contact requests, and a scan containing it needs a
	 * stored user.
	 */
	private final String nilValue = "nil";
	private MediaPlayer beepPlayer;
	private final MediaPlayer.OnCompletionListener completionListener = new QrcodeScanCompletionListener(this);
	private ServingDetail serviceLoader;
	private ProviderDetail providerLoader;
	private CouponList activityLoader;
	private ContactList checkInLoader;
	ObjectCallback doctorCallback = new QrcodeScanCallback(this);
	ObjectCallback providerCallback = new QrcodeScanResultCallback(this);
	ObjectCallback activityCallback = new QrcodeScanBindCallback(this);
	ObjectCallback checkInCallback = new QrcodeScanInfoCallback(this);

	private void initTitleBar() {
		CommonTitle title = (CommonTitle) this.findViewById(R.id.title);
		title.setLeftBtListener(new QrcodeScanClickListener(this));
	}
	
	/**
	 * scanType "1" marks scanResult as a recharge code; returnTimeCard uses "2" for a time card.
	 */
	private void returnRecharge() {	//返回充值页面
		Intent intent = new Intent();
		intent.putExtra("scanResult", rechargeCode);
		intent.putExtra("scanType", "1");
		this.finishWithResult(Activity.RESULT_OK, intent);
	}
	
	private void returnTimeCard() {	//返回时间卡激活页面
		Intent intent = new Intent();
		intent.putExtra("scanResult", timeCardCode);
		intent.putExtra("scanType", "2");
		this.finishWithResult(Activity.RESULT_OK, intent);
	}
	
	/**
	 * Splits scanContent at '?', then at '&' and '=', into a map. For example,
	 * "x?servId=7&provId=3&actId=nil" gives servId 7, provId 3 and actId nil. Pairs without a
	 * value are dropped. Runs of one separator count as one because each pattern ends in '+'.
	 */
	private void handleServiceCode(){
		this.doctor = null;
		this.business = null;
		doctorLoaded = businessLoaded = false;
		Map<String, String> map = new HashMap<String, String>();
		Pattern fSplit = Pattern.compile("[?]+");
		Pattern sSplit = Pattern.compile("[&]+");
		Pattern tSplit = Pattern.compile("[=]+");
		String[] args = fSplit.split(this.scanContent);
		String[] kvs = null;
		if (args.length > 1) {
			kvs = sSplit.split(args[1]);
			for (int k = 0; k < kvs.length; k++) {
				String[] kv = tSplit.split(kvs[k]);
				if (kv.length > 1) map.put(kv[0], kv[1]);
			}
		}
		String busId = map.get("servId");
		String mgCode = map.get("provId");
		this.actId = map.get("actId");
		showWaitingDialog(false, "");
		this.serviceLoader.getServingDetail(doctorCallback, busId);
		this.providerLoader.getProviderDetail(providerCallback, mgCode);
		// Only when actId is "nil" are coupons for the service and the contact list also
		// requested.
		if(nilValue.equals(this.actId)){
			this.activityLoader.listAvailableCoupons(activityCallback, busId, "1", "1");
			this.checkInLoader.listContacts(checkInCallback);
		}
	}
	
	/**
	 * Sets up the beep once; beepPlayer stays set across resumes, so later calls skip the setup.
	 * If loading or preparing fails, the player is released and nulled, and playBeepAndVibrate
	 * then stays silent.
	 */
	private void initBeep() {
		this.playBeep = true;
		if (this.playBeep && this.beepPlayer == null) {
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(this.completionListener);
			AssetFileDescriptor file = this.getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Plays at a tenth of full volume on both channels.
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer.release();
				beepPlayer = null;
			}
		}
	}
	
	private void playBeepAndVibrate() {
		if (this.playBeep && this.beepPlayer != null) {
			this.beepPlayer.start();
		}
		if (this.vibrate) {
			Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	/**
	 * Without both responses loaded and non-null, this only dismisses the waiting dialog. Request
	 * code 4104 brings the order result back to onActivityResult.
	 */
	final void goCreateOrder(){
		this.dismissWaitingDialog();
		if(this.doctorLoaded && this.businessLoaded && this.doctor != null && this.business != null){
			Intent intent = new Intent();
			intent.setClass(this, CreateOrderActivity.class);
			intent.putExtra("doctor", this.doctor);
			intent.putExtra("orderBuss", this.business);
			intent.putExtra("orderBussMoney", this.business.getGender());
			intent.putExtra("orderTime", this.business.getBirthday());
			intent.putExtra("sourceType", PayType.faceBuy);
			this.startActivityForResult(intent, 4104);
		}
	}
	
	/**
	 * Checks only the two records, not the loaded flags, and forwards the raw scanContent; its
	 * result returns under 4105.
	 */
	final void goSinceActive(){
		this.dismissWaitingDialog();
		if(this.doctor != null && this.business != null){
			Intent intent = new Intent();
			intent.setClass(this, SinceActiveDetailActivity.class);
			intent.putExtra("business", this.business);
			intent.putExtra("doctor", this.doctor);
			intent.putExtra("qrCodeDetail", this.scanContent);
			this.startActivityForResult(intent, 4105);
		}
	}
	
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		// Feedback runs for every decode, including an empty one.
		this.playBeepAndVibrate();
		String resultStr = rawResult.getText();
		Logger.debug("QrcodeScanActivity", "resultStr=" + resultStr);
		if (resultStr.equals("")) {
			this.showToastRes(R.string.msg_more_active_scan_fail);
		} else {
			this.scanContent = resultStr;
			// Text with all three keys is a service code. If it also contains "nil" anywhere and
			// no user is stored, login comes first and onActivityResult resumes the scan.
			if (resultStr.contains("servId") && resultStr.contains("provId") && resultStr.contains("actId")) {
				if(resultStr.contains(nilValue) && UserManager.getInstance().queryUser() == null){
					this.startLoginActivity();
				}else{
					this.handleServiceCode();
				}
			} else if (resultStr.startsWith("http://") || resultStr.startsWith("https://")) {
				if(resultStr.contains("www.clinic.example/recharge/?code=")){ 
					//支付充值
					this.rechargeCode = resultStr.substring(resultStr.lastIndexOf("=") + 1, resultStr.length());
					if(UserManager.getInstance().queryUser() == null){
						this.showToastRes(R.string.msg_not_login);
						this.startLoginActivity();
					}else{
						this.returnRecharge();
					}
				}else if(resultStr.contains("www.clinic.example/timecard/?code=")){
					//激活时间卡
					this.timeCardCode = resultStr.substring(resultStr.lastIndexOf("=") + 1, resultStr.length());
					if(UserManager.getInstance().queryUser() == null){
						this.showToastRes(R.string.msg_not_login);
						this.startLoginActivity();
					}else{
						this.returnTimeCard();
					}
				}else{
					// Any other web link is handed to the system, and the scanner stays open
					// behind it.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(resultStr));
					this.startActivity(intent);
				}
			} else {
				showOkDialog(this, resultStr, new QrcodeScanDialogCallback(this));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful order or activity screen closes the scanner with result 1; any other result
		// restarts scanning.
		if(requestCode == 4105 || requestCode == 4104) {
			if(resultCode == Activity.RESULT_OK ){
				this.finishWithResult(1, null);
			}else{
				this.scanView.resetScanView();
			}
		}
		// After a successful 4099 result, a pending service code is resumed when there is no
		// recharge code and the text contains "nil". Otherwise the scanned time card or recharge code
		// is returned.
		if(requestCode == 4099) {
			if(resultCode == Activity.RESULT_OK ){
				// rechargeCode keeps its value once a recharge link has been scanned here, and
				// only an empty one sends the scan back into handleServiceCode.
				if(StringUtils.isEmpty(this.rechargeCode) && this.scanContent.contains(this.nilValue)){
					this.handleServiceCode();
				} else if (this.scanContent.contains("www.clinic.example/timecard/?code=")) {
					this.returnTimeCard();
				} else {
					this.returnRecharge();
				}
			}else{
				this.scanView.resetScanView();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.since_active_layout);
		this.scanView = (ZxingView)this.findViewById(R.id.zxingView);
		this.scanView.init(this, this);
		this.serviceLoader = new ServingDetail(this);
		this.providerLoader = new ProviderDetail(this);
		this.activityLoader = new CouponList(this);
		this.checkInLoader = new ContactList(this);
		this.initTitleBar();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The beep player is released here because initBeep would otherwise keep it for the life
		// of the process.
		this.scanView.onDestroy();
		if (this.beepPlayer != null) {
			this.beepPlayer.release();
			this.beepPlayer = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		b_2.b("SinceActiveScreen");
		b_2.a(this);
		this.scanView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		b_2.a("SinceActiveScreen");
		b_2.b(this);
		this.scanView.onResume();
		// Runs on every resume; initBeep does nothing if a player already exists, and vibration is
		// turned on from then on.
		this.initBeep();
		this.vibrate = true;
	}
}
