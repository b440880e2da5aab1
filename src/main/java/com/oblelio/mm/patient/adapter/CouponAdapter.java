/*
 * Binds Coupon records to coupon_item_layout rows. getView turns the coupon type string into a
 * code: 0 for any unrecognized type, 1 for "discount" and 2 for "timecard". That code selects how
 * the name and value are shown, which unit is used and which accent color is applied. A positive
 * coupon state greys out the row and shows an overlay icon. formatValidity builds the validity
 * text by comparing the start date with today, and treats one fixed end date as meaning the coupon
 * never expires.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 优惠券适配器
 */
public class CouponAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	
	// 类型名称数组
	private String[] typeNames;
	// 服务类型名称数组
	private String[] servTypeNames;

	public CouponAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		// 初始化数组
		this.typeNames = this.context.getResources().getStringArray(R.array.coupon_type);
		this.servTypeNames = this.context.getResources().getStringArray(R.array.coupon_serv_type);
	}
	
	/**
	 * 格式化有效期
	 */
	private String formatValidity(com.oblelio.mm.patient.data.Coupon item) {
		// 日期格式化
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		// 今天日期
		String today = formatter.format(new Date());
		Date todayDate = null;
		Date beginDate = null;
		try {
			// Round-tripping today through the formatter gives midnight today, so a start date
			// later on the same day does not count as after today.
			todayDate = formatter.parse(today);
			if (item.getCouponStart() != null) {
				// beginDate stays null when there is no start date or when it fails to parse, and
				// then the "valid until" form below is used.
				beginDate = formatter.parse(item.getCouponStart());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 显示不同的时间格式
		String periodText;
		// This exact end string is treated as never expiring; the end date must be non-null for
		// this comparison.
		if (item.getCouponEnd().equals("9999-02-01")) {
			periodText = "永久有效";
		} else if (beginDate != null && beginDate.after(todayDate)) {
			periodText = item.getCouponStart() + "~" + item.getCouponEnd();
		} else {
			periodText = "有效期至" + item.getCouponEnd();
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
		CouponViewHolder holder;
		// 初始化
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coupon_item_layout, parent, false);
			holder = new CouponViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.couponNameTv);
			holder.remarkView = (TextView) convertView
					.findViewById(R.id.couponRemarkTv);
			holder.periodView = (TextView) convertView
					.findViewById(R.id.couponPeriodTv);
			holder.colorLine = convertView.findViewById(R.id.colorLine);
			holder.valueView = (TextView) convertView
					.findViewById(R.id.dataTv);
			holder.unitView = (TextView) convertView
					.findViewById(R.id.unitTv);
			holder.logoIcon = (TextView) convertView.findViewById(R.id.logoIcon);
			holder.disLogoIcon = (TextView) convertView
					.findViewById(R.id.disLogoIcon);
			holder.bottomLine = convertView.findViewById(R.id.bottomDiliver);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}
		// 获取数据
		com.oblelio.mm.patient.data.Coupon item = getCoupon(index);
		// 类型
		int couponType = 0;
		// Any type other than "timecard" or "discount", such as an unknown string, falls through
		// to code 0.
		if (item.getCouponType().equals("timecard")) {
			couponType = 2;
		} else if (item.getCouponType().equals("discount")) {
			couponType = 1;
		}
		// An unparsable service type becomes 0.
		int servType = NumberUtils.parseIntOrDefault(item.getServType(), 0);
		// 绑定数据
		String couponName = item.getCouponName();
		// For codes 0 and 1 the displayed name comes from coupon_serv_type, so servType must be a
		// valid index into that array; only timecards keep their own name.
		if (couponType == 0 || 1 == couponType) {
			couponName = servTypeNames[servType];
		}
		holder.nameView.setText(couponName);
		holder.remarkView.setText(item.getCouponDesc());
		holder.periodView.setText(formatValidity(item));
		holder.logoIcon.setAlpha(0.1f);
		
		switch (couponType) {
		case 0:
			// Only code 0 treats the count as money and formats it; codes 1 and 2 show the raw
			// count text. For example, a code-0 count of "500" is parsed to 500 and then formatted
			// by formatCentsOrInteger.
			int money = NumberUtils.parseIntOrDefault(item.getCouponCount(), 0);
			String moneyStr = com.oblelio.mm.common.web.NumberUtils.formatCentsOrInteger(money);
			holder.valueView.setText(moneyStr);
			break;
		case 1:
			holder.valueView.setText(item.getCouponCount());
			break;
		case 2:
			holder.valueView.setText(item.getCouponCount());
			break;
		}
		// Reset first, because a recycled row may still show the overlay from a coupon with a
		// positive state.
		holder.disLogoIcon.setVisibility(View.GONE);
		int state = NumberUtils.parseIntOrDefault(item.getCouponState(), 0);
		// State 1 shows the used icon and state 2 the overdue icon; both states, and any other
		// positive value, grey out all text and the color bar.
		if(state > 0) {
			holder.disLogoIcon.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.main_color_gray));
			holder.remarkView.setTextColor(context.getResources().getColor(R.color.main_color_gray));
			holder.periodView.setTextColor(context.getResources().getColor(R.color.main_color_gray));
			holder.unitView.setTextColor(context.getResources().getColor(R.color.main_color_gray));
			holder.valueView.setTextColor(context.getResources().getColor(R.color.main_color_gray));
			holder.colorLine.setBackgroundColor(context.getResources().getColor(R.color.main_color_gray));
			if(state == 1) {
				holder.disLogoIcon.setText(R.string.icon_coupon_used);
			} else if (state == 2) {
				holder.disLogoIcon.setText(R.string.icon_coupon_overdue);
			}
			switch (couponType) {
			case 0:
				holder.unitView.setText(context.getResources().getString(R.string.msg_money_unit));
				break;
			case 1:
				holder.unitView.setText(context.getResources().getString(R.string.msg_discount_unit));
				break;
			case 2:
				holder.unitView.setText(context.getResources().getString(R.string.msg_amount_unit));
				break;
			}
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.common_list_default));
			holder.remarkView.setTextColor(context.getResources().getColor(R.color.common_list_prompt));
			holder.periodView.setTextColor(context.getResources().getColor(R.color.common_list_default));
			holder.unitView.setTextColor(context.getResources().getColor(R.color.common_text_default));
			holder.valueView.setTextColor(context.getResources().getColor(R.color.common_text_highlight));
			switch (couponType) {
			case 0:
				holder.unitView.setText(context.getResources().getString(R.string.msg_money_unit));
				holder.logoIcon.setTextColor(context.getResources().getColor(R.color.main_color));
				holder.colorLine.setBackgroundColor(context.getResources().getColor(R.color.main_color));
				break;
			case 1:
				holder.unitView.setText(context.getResources().getString(R.string.msg_discount_unit));
				holder.logoIcon.setTextColor(context.getResources().getColor(R.color.color_blue));
				holder.colorLine.setBackgroundColor(context.getResources().getColor(R.color.color_blue));
				break;
			case 2:
				holder.unitView.setText(context.getResources().getString(R.string.msg_amount_unit));
				holder.logoIcon.setTextColor(context.getResources().getColor(R.color.color_red));
				holder.colorLine.setBackgroundColor(context.getResources().getColor(R.color.color_red));
			}
		}
		// 显示下边线
		if (index == getCount() - 1) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
		}

		return convertView;
	}
}
