/*
 * Shows a full-screen card with one doctor's details and header image, centred over an anchor
 * view. The constructor inflates the layout into an inner PopupWindow and wires the buttons. show
 * then fills the views from a Message2 and displays the window. Confirm closes the popup and calls
 * the DoctorSelectCallback's onSelect when one was passed. Cancel only closes it, and backdrop
 * taps are swallowed.
 */
package com.oblelio.mm.patient.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.listener.DoctorSelectCallback;
import com.oblelio.mm.patient.download.ImageDownloadTask;

@SuppressLint("InflateParams")
public class DoctorDetailPopup extends PopupWindow {

	private PopupWindow popupWindow;

	private ImageView headerImage;
	private TextView nameText;
	private TextView genderText;
	private TextView serviceCountText;
	private TextView skillScoreText;
	private TextView serviceScoreText;
	private TextView timeScoreText;
	private TextView commentScoreText;
	private TextView serviceAreaText;
	private TextView experienceText;
	
	private Context context;
	private View anchorView;
	
	/**
	 * Package-visible so the confirm listener can read it. Null gives a view-only popup.
	 */
	DoctorSelectCallback listener;
	
	private ImageLoaderHelper imageLoader;
	
	public DoctorDetailPopup(Context context, View anchorView, DoctorSelectCallback callback) {
		super(context);
		this.context = context;
		this.anchorView = anchorView;
		listener = callback;
		imageLoader = new ImageLoaderHelper(context);
		initViews();
	}
	
	private void initViews() {

		int sw = AppUtils.getScreenWidth(context);
		int sh = AppUtils.getScreenHeight(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.doctor_detail_popup_layout, null);
		popupWindow = new PopupWindow(view, sw, sh);
		popupWindow.setOutsideTouchable(false);
		
		nameText = (TextView)view.findViewById(R.id.drNameTv);
		genderText = (TextView)view.findViewById(R.id.drSexTv);
		serviceCountText = (TextView)view.findViewById(R.id.drServiceNumTv);
		skillScoreText = (TextView)view.findViewById(R.id.skillScore);
		serviceScoreText = (TextView)view.findViewById(R.id.serviceScore);
		timeScoreText = (TextView)view.findViewById(R.id.timeScore);
		commentScoreText = (TextView)view.findViewById(R.id.commentScore);
		serviceAreaText = (TextView)view.findViewById(R.id.drServiceAreaTv);
		experienceText = (TextView)view.findViewById(R.id.drExperienceTv);
		headerImage = (ImageView)view.findViewById(R.id.drHeaderImg);
		
		View blankView = view.findViewById(R.id.popupWindowBg);
		Button cancelBtn = (Button)view.findViewById(R.id.cancelBtn);
		Button confirmBtn = (Button)view.findViewById(R.id.confirmBtn);
		
		// With no callback, the cancel button is removed from the layout and confirm shows the
		// plain confirm text. Tapping confirm then only closes the popup.
		if (listener == null) {
			cancelBtn.setVisibility(View.GONE);
			confirmBtn.setText(R.string.btn_confirm);
		}
		
		blankView.setOnClickListener(new DoctorDetailBackgroundClickListener(this));
		
		cancelBtn.setOnClickListener(new DoctorDetailCancelClickListener(this));
		confirmBtn.setOnClickListener(new DoctorDetailConfirmClickListener(this));
		
	}
	
	/**
	 * Maps Message2 getters onto the card as the code is written. Content goes to name and link
	 * URL to gender. Remark and phone get the amount unit appended. Name, type and desc get the
	 * score unit. Price goes to service area and score to experience.
	 */
	private void bindDoctor(Message2 msg) {
		Resources res = context.getResources();
		String unit1 = res.getString(R.string.msg_amount_unit);
		String unit2 = res.getString(R.string.msg_score_unit);
		nameText.setText(msg.getContent());
		genderText.setText(msg.getLinkUrl());
		serviceCountText.setText(msg.getRemark() + unit1);
		skillScoreText.setText(msg.getName() + unit2);
		serviceScoreText.setText(msg.getType() + unit2);
		timeScoreText.setText(msg.getDesc() + unit2);
		commentScoreText.setText(msg.getPhone() + unit1);
		serviceAreaText.setText(msg.getPrice());
		experienceText.setText(msg.getScore());
		// Cached header image; downloaded on first view
		String mypath = FileUtils.getDirPath(context) + "_DR/" + msg.getTitle() + ".a";
		// The cache path joins FileUtils' directory path, "_DR/", the message title and ".a". When
		// that file exists, the image is read from disk.
		if (FileUtils.isFileExists(mypath)) {
			imageLoader.displayLocalImage(headerImage, mypath);
		} else {
			// Otherwise getCity is used as the image address for this display, and a download task
			// is started with the same address and the cache path.
			imageLoader.displayImage(headerImage, msg.getCity());
			ImageDownloadTask task = new ImageDownloadTask(msg.getCity(), mypath, null);
			task.execute();
		}
	}

	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * bindDoctor runs before showAtLocation, so the card is filled when it appears. Each call
	 * rebinds every view, so one popup can show different doctors in turn.
	 */
	public void show(Message2 msg) {
		bindDoctor(msg);
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}
	
}
