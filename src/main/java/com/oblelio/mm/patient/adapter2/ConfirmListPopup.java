/*
 * Shows a full-screen, titled list of text items centred over an anchor view, with back and
 * confirm controls that both only close it. The constructor inflates the layout once into an inner
 * PopupWindow. Each showList call builds a fresh ConfirmListAdapter, sets the title and shows the
 * window. The click listeners hold this popup and call back into dismissPopup.
 */
package com.oblelio.mm.patient.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.patient.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ConfirmListPopup extends PopupWindow {

	/**
	 * The inner window holds the inflated content; showList displays it and dismissPopup closes
	 * it.
	 */
	private PopupWindow popupWindow;

	private TextView titleView;

	private ListView selectList;
	
	private ConfirmListAdapter adapter;

	private Context context;
	
	private View anchorView;
	
	/**
	 * Sets no fields, so showList, isPopupShowing and dismissPopup rely on state that only the
	 * two-argument constructor sets up.
	 */
	public ConfirmListPopup() { }
	
	public ConfirmListPopup(Context context, View anchorView) {
		super(context);
		this.context = context;
		this.anchorView = anchorView;
		setupViews();
	}
	
	private void setupViews() {

		int sw = AppUtils.getScreenWidth(context);
		int sh = AppUtils.getScreenHeight(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.confirm_list_popup_layout, null);
		// Sized to the full screen, so the backdrop view covers everything behind the list.
		popupWindow = new PopupWindow(view, sw, sh);
		popupWindow.setOutsideTouchable(false);
		
		titleView = (TextView)view.findViewById(R.id.titleTv);
		selectList = (ListView)view.findViewById(R.id.selectLv);
		
		TextView backBtn = (TextView)view.findViewById(R.id.backBtn);
		View blankView = view.findViewById(R.id.popupWindowBg);
		
		blankView.requestFocus();
		blankView.setOnClickListener(new PopupBackgroundClickListener(this));
		
		backBtn.setOnClickListener(new ConfirmBackClickListener(this));
		
		Button confirmBtn = (Button)view.findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(new ConfirmButtonClickListener(this));
		
	}

	public void dismissPopup() {
		// Does nothing if the window was never created or is not showing, so repeated calls are
		// harmless.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showList(String title, ArrayList items) {
		adapter = new ConfirmListAdapter(this, context, items);
		selectList.setAdapter(adapter);
		titleView.setText(title);
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}
	
	public boolean isPopupShowing() {
		return popupWindow.isShowing();
	}
	
}
