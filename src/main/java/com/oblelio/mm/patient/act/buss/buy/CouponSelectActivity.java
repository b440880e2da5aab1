/*
 * Single-choice picker over the stored usable coupons; it only reads CouponDao and hands its
 * choice back to the caller through the result intent.
 */
package com.oblelio.mm.patient.act.buss.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.CouponSelectAdapter;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.listener.ClickListener;
import com.oblelio.mm.patient.widget.CommonTitle;

import java.util.ArrayList;

/**
 * The usable coupons of the order (CouponDao's, from /coupon/available), the one in extra
 * orderCouponId marked. A tap returns that coupon's id as orderCouponId with RESULT_OK; a tap on
 * the marked one returns "-1", no coupon.
 */
public class CouponSelectActivity extends BaseActivity implements ClickListener, AdapterView.OnItemClickListener {

	/**
	 * The same list is given to the adapter, so a tapped row's position indexes this list
	 * directly.
	 */
	private ArrayList coupons;
	private String couponId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_select_layout);
		// If the extra is missing this is null, no coupon matches it, and every tap returns the
		// tapped coupon's own id.
		couponId = getIntent().getStringExtra("orderCouponId");
		coupons = CouponDao.getInstance().getUsedCoupons();
		((CommonTitle) findViewById(R.id.title)).setLeftBtListener(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new CouponSelectAdapter(this, coupons, couponId));
		listView.setOnItemClickListener(this);
		// The empty view shows only when there are no usable coupons.
		findViewById(R.id.emptyView).setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Canceled leaves the caller's coupon unchanged, since CreateOrderActivity acts only on
		// RESULT_OK.
		finishCanceled();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String chosen = ((Coupon) coupons.get(position)).getCouponId();
		Intent data = new Intent();
		// With "12" marked, tapping "12" returns "-1" and tapping "7" returns "7".
		data.putExtra("orderCouponId", chosen.equals(couponId) ? "-1" : chosen);
		finishWithResult(RESULT_OK, data);
	}
}
