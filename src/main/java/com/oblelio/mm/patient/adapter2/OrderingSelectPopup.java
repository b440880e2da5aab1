/*
 * Shows a full-screen, titled list over an anchor view and reports the tapped row to an
 * ItemClickListener. The constructor inflates the layout into an inner PopupWindow and wires the
 * back control and the backdrop. showList resets the selection, builds an OrderingSelectAdapter
 * for the items and shows the window. OrderingItemClickListener reads listener and selectedIndex
 * from this class, closes it and passes on the position.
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
public class OrderingSelectPopup extends PopupWindow {

	private PopupWindow popupWindow;

	private TextView titleView;

	private ListView selectList;
	
	private OrderingSelectAdapter adapter;
	
	/**
	 * A negative value means no selection. Row taps act only while it stays below zero, and
	 * showList sets it back to -1.
	 */
	int selectedIndex = -1;

	private Context context;
	private View anchorView;
	
	/**
	 * Package-visible so row click listeners can reach it. When it is null, row taps do nothing.
	 */
	ItemClickListener listener;
	
	public OrderingSelectPopup() { }
	
	public OrderingSelectPopup(Context context, View anchorView, ItemClickListener listener) {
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
		View view = inflater.inflate(R.layout.ordering_select_list_popup_layout, null);
		popupWindow = new PopupWindow(view, sw, sh);
		popupWindow.setOutsideTouchable(false);
		
		titleView = (TextView)view.findViewById(R.id.titleTv);
		selectList = (ListView)view.findViewById(R.id.selectLv);
		
		TextView backBtn = (TextView)view.findViewById(R.id.backBtn);
		View blankView = view.findViewById(R.id.popupWindowBg);
		
		blankView.requestFocus();
		blankView.setOnClickListener(new OrderingBackgroundClickListener(this));
		
		backBtn.setOnClickListener(new OrderingBackClickListener(this));
		
	}
	
	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showList(String title, ArrayList items) {
		selectedIndex = -1;
		adapter = new OrderingSelectAdapter(this, context, items);
		selectList.setAdapter(adapter);
		titleView.setText(title);
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}
	
	public boolean isPopupShowing() {
		return popupWindow.isShowing();
	}
	
}
