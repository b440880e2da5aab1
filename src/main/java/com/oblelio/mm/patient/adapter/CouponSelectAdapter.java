/*
 * Binds Coupon records to coupon_select_item_layout rows for choosing a coupon. Only the row whose
 * coupon id equals the id given to the constructor is enabled; every other row is shown disabled
 * through each child view's enabled state. The validity text is either a fixed "never expires"
 * label for the special end date or "valid until" followed by the end date. Views are reused
 * through an ItemHolder kept in each row's tag.
 */
package com.oblelio.mm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.R;

import java.util.ArrayList;

public class CouponSelectAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	// 可用优惠券ID
	private String userId;
	
	// 类型名称数组、服务类型名称数组
	private String[] typeNames;
	/**
	 * Both arrays are loaded here, but getView reads neither of them.
	 */
	private String[] servTypeNames;

	public CouponSelectAdapter(Context context, ArrayList items, String userId) {
		this.context = context;
		this.items = items;
		this.userId = userId;
		// 初始化数组
		this.typeNames = this.context.getResources().getStringArray(R.array.coupon_type);
		this.servTypeNames = this.context.getResources().getStringArray(R.array.coupon_serv_type);
	}
	
	/**
	 * 格式化有效期
	 */
	private String formatValidity(com.oblelio.mm.patient.data.Coupon item) {
		// 显示不同的时间格式
		String periodText;
		// The same special end date as in CouponAdapter means the coupon never expires; unlike
		// CouponAdapter, the start date is not considered here.
		if (item.getCouponEnd().equals("9999-02-01")) {
			periodText = "永久有效";
		} else {
			periodText = "有效期至：" + item.getCouponEnd();
		}
		
		return periodText;
	}

	public com.oblelio.mm.patient.data.Coupon getCoupon(int index) {
		return (com.oblelio.mm.patient.data.Coupon) items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return getCoupon(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// 初始化
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coupon_select_item_layout, parent, false);
			holder = new ItemHolder(this);
			// Holder field names do not match the views they hold; go by the ids, for example
			// timeText holds couponNameTv and shows the coupon name.
			holder.nameText = (TextView) convertView.findViewById(R.id.couponIcon);
			holder.timeText = (TextView) convertView.findViewById(R.id.couponNameTv);
			holder.countText = (TextView) convertView.findViewById(R.id.couponDescTv);
			holder.priceText = (TextView) convertView.findViewById(R.id.couponTimeTv);
			holder.statusText = (TextView) convertView.findViewById(R.id.dottedLine);
			holder.detailText = (TextView) convertView.findViewById(R.id.promptTv);
			holder.dateText = (TextView) convertView.findViewById(R.id.moneyTv);
			holder.divider = convertView.findViewById(R.id.mainLayout);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// 获取数据
		com.oblelio.mm.patient.data.Coupon item = getCoupon(index);
		// 绑定数据
		holder.timeText.setText(item.getCouponName());
		holder.countText.setText(item.getCouponDesc());
		holder.priceText.setText(formatValidity(item));
		// The money value is formatted by formatCentsOrInteger and then followed by the localized
		// currency unit.
		holder.dateText.setText(NumberUtils.formatCentsOrInteger(item.getCouponMoney()) + context.getResources().getString(R.string.msg_money_unit));
		boolean isEnabled = false;
		// The coupon id must be non-null, because equals is called on it.
		if(item.getCouponId().equals(userId)) {
			isEnabled = true;
		}
		// 状态控制
		holder.nameText.setEnabled(isEnabled);
		holder.timeText.setEnabled(isEnabled);
		holder.countText.setEnabled(isEnabled);
		holder.priceText.setEnabled(isEnabled);
		holder.statusText.setEnabled(isEnabled);
		holder.detailText.setEnabled(isEnabled);
		holder.dateText.setEnabled(isEnabled);
		holder.divider.setEnabled(isEnabled);

		return convertView;
	}
}
