/*
 * Shows a full-screen list of plan steps over an anchor view, with one step marked as current, and
 * forwards taps on eligible steps to an ItemClickListener. The constructor inflates the layout
 * into an inner PopupWindow and wires back and backdrop taps. showList builds a PlanListAdapter
 * from the items and the current index, sets the title and shows the window. A row tap does not
 * close this popup.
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
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.listener.ItemClickListener;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PlanConfirmPopup extends PopupWindow {

	private PopupWindow popupWindow;

	private TextView titleView;

	private ListView selectList;
	
	private PlanListAdapter adapter;

	private Context context;
	private View anchorView;
	
	/**
	 * Read by PlanItemClickListener. When it is null, no row tap is forwarded.
	 */
	ItemClickListener listener;
	
	public PlanConfirmPopup() { }
	
	public PlanConfirmPopup(Context context, View anchorView, ItemClickListener listener) {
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
		View view = inflater.inflate(R.layout.plan_confirm_popup_layout, null);
		popupWindow = new PopupWindow(view, sw, sh);
		popupWindow.setOutsideTouchable(false);
		
		titleView = (TextView)view.findViewById(R.id.titleTv);
		selectList = (ListView)view.findViewById(R.id.selectLv);
		
		TextView backBtn = (TextView)view.findViewById(R.id.backBtn);
		View blankView = view.findViewById(R.id.popupWindowBg);
		
		blankView.requestFocus();
		blankView.setOnClickListener(new PlanConfirmBackgroundClickListener(this));
		
		backBtn.setOnClickListener(new PlanConfirmBackClickListener(this));

	}
	
	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * index is the position drawn as current, and a value outside the list marks no row. A blank
	 * title leaves the title view's previous text in place.
	 */
	public void showList(String title, ArrayList items, int index) {
		adapter = new PlanListAdapter(this, context, items, index);
		selectList.setAdapter(adapter);
		if (!StringUtils.isBlank(title)) {
			titleView.setText(title);
		}
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}
	
	public boolean isPopupShowing() {
		return popupWindow.isShowing();
	}
	
}
