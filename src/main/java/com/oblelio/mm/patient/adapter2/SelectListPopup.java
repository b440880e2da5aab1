/*
 * Shows a full-screen, titled list of strings over an anchor view and reports the tapped row's
 * position to an ItemClickListener. The constructor inflates the layout into an inner PopupWindow
 * and wires the back control and the backdrop. showList resets the selection, builds a
 * SelectListAdapter and shows the window. SelectItemClickListener reads listener and selectedIndex
 * here, closes the popup and reports the position.
 */
package com.oblelio.mm.patient.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.listener.ItemClickListener;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class SelectListPopup extends PopupWindow {

	private PopupWindow popupWindow;

	private TextView titleView;

	private ListView selectList;
	
	private SelectListAdapter adapter;
	/**
	 * A value below zero means no selection. Row taps act only in that state, and showList resets
	 * it to -1 before every show.
	 */
	int selectedIndex = -1;

	private Context context;
	private View anchorView;
	
	/**
	 * May be null; row taps then neither close the popup nor report anything.
	 */
	ItemClickListener listener;
	
	public SelectListPopup() { }
	
	public SelectListPopup(Context context, View anchorView, ItemClickListener listener) {
		super(context);
		this.context = context;
		this.anchorView = anchorView;
		this.listener = listener;
		setupViews();
	}
	
	private void setupViews() {

		int sw = AppUtils.getScreenWidth(context);
		int sh = AppUtils.getScreenHeight(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.select_list_popup_layout, null);
		popupWindow = new PopupWindow(view, sw, sh);
		popupWindow.setOutsideTouchable(false);
		
		titleView = (TextView)view.findViewById(R.id.titleTv);
		selectList = (ListView)view.findViewById(R.id.selectLv);
		
		TextView backBtn = (TextView)view.findViewById(R.id.backBtn);
		View blankView = view.findViewById(R.id.popupWindowBg);
		
		blankView.requestFocus();
		blankView.setOnClickListener(new SelectListBackgroundClickListener(this));
		
		backBtn.setOnClickListener(new SelectListBackClickListener(this));
		
	}
	
	public void dismissPopup() {
		// Does nothing when the window is missing or not currently showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showList(String title, ArrayList items) {
		selectedIndex = -1;
		adapter = new SelectListAdapter(this, context, items);
		selectList.setAdapter(adapter);
		titleView.setText(title);
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}
	
	public boolean isPopupShowing() {
		return popupWindow.isShowing();
	}
	
}
