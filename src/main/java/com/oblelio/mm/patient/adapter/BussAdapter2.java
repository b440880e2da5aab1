/*
 * Binds a list of PatientInfo records to grid cells built from buss_grid_item_layout, reusing each
 * cell's views through a BussViewHolder2 stored as the view tag. For every cell it picks the icon
 * from a local cache file named after the record, from a remote image plus a background download
 * into that cache, or from the default drawable. It fills the text fields, shows a struck-through
 * second price only when getAge is non-zero, and toggles the divider lines by position. Icon taps
 * go through BussClickListener2 to the shared ItemClickListener field.
 */
package com.oblelio.mm.patient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.download.ImageDownloadTask;

import java.util.ArrayList;

public class BussAdapter2 extends BaseAdapter {

	private Context context;
	/**
	 * Raw list; every element must be a PatientInfo, because getBuss casts each one without
	 * checking.
	 */
	private ArrayList items;
	// 图片加载器
	private ImageLoaderHelper imageLoader;
	// 显示配置
	private DisplayImageOptions displayOptions;
	
	/**
	 * Package-visible so that BussClickListener2 can call it; may be null, in which case no click
	 * handlers are attached.
	 */
	com.oblelio.mm.patient.listener.ItemClickListener listener;

	public BussAdapter2(Context context, ArrayList items,
			com.oblelio.mm.patient.listener.ItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.imageLoader = new ImageLoaderHelper(context);
		// The same drawable is passed to all three builder setters, so every fallback image is
		// identical.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.buss_default).showImageForEmptyUri(R.drawable.buss_default)
				.showImageOnFail(R.drawable.buss_default).build();
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside the list and ClassCastException for an
	 * element that is not a PatientInfo.
	 */
	public com.oblelio.mm.patient.data.PatientInfo getBuss(int index) {
		return (com.oblelio.mm.patient.data.PatientInfo) items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return getBuss(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids only stay meaningful while the list order is
		// unchanged.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		BussViewHolder2 holder;
		// 初始化
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.buss_grid_item_layout, parent, false);
			holder = new BussViewHolder2(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.bussIcon);
			holder.nameView = (TextView) convertView.findViewById(R.id.bussNameTv);
			holder.timeView = (TextView) convertView.findViewById(R.id.bussTimeTv);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.bussPriceTv);
			holder.oldPriceView = (TextView) convertView
					.findViewById(R.id.bussOldPriceTv);
			holder.bottomLine = convertView.findViewById(R.id.bottomDiliver);
			holder.topLine = convertView.findViewById(R.id.topDiliver);
			convertView.setTag(holder);
		} else {
			holder = (BussViewHolder2) convertView.getTag();
		}
		// 获取数据
		com.oblelio.mm.patient.data.PatientInfo Buss = getBuss(index);
		// 下载Buss图片
		String imgPath = FileUtils.getCachePath(context) + "_BUSS/"
				+ Buss.getName() + ".a";
		// The cache path depends only on getName, so two records with the same name share one
		// cached icon file.
		if (FileUtils.exists(imgPath)) {
			// 从缓存中获取
			imageLoader.displayLocalImage(holder.icon, imgPath, displayOptions);
		} else if (!StringUtils.isBlank(Buss.getZipCode())) {
			// The loader shows the remote image right away while ImageDownloadTask writes the file
			// to imgPath; later binds of the same name then take the local branch above.
			imageLoader.displayImage(holder.icon, Buss.getZipCode(),
					displayOptions);
			new ImageDownloadTask(Buss.getZipCode(), imgPath,
					null).execute();
		} else {
			// 默认Buss图片
			holder.icon.setImageResource(R.drawable.buss_default);
		}
		// 绑定数据
		holder.nameView.setText(Buss.getPhone());
		// The fake-bold flag is set on the shared Paint of a recycled view, so it is simply
		// applied again on every bind.
		holder.nameView.getPaint().setFakeBoldText(true);
		holder.timeView.setText(Buss.getBirthday() + context.getResources().getString(R.string.msg_time_unit));
		holder.priceView.setText("￥" + NumberUtils.formatCentsOrInteger(Buss.getGender()));
		// A value of zero hides the second price entirely, so no "￥0" is ever shown.
		if (Buss.getAge() == 0) {
			holder.oldPriceView.setVisibility(View.GONE);
		} else {
			holder.oldPriceView.setText("￥"
					+ NumberUtils.formatCentsOrInteger(Buss.getAge()));
			holder.oldPriceView.setVisibility(View.VISIBLE);
			// ORs the strike-through bit into the existing paint flags so that other flags already
			// on the paint are kept.
			holder.oldPriceView.getPaint().setFlags(
					holder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// 前两项显示上边线
		if (index == 0 || index == 1) {
			// Only positions 0 and 1 get a top line, which matches a two-wide first row.
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.GONE);
		}
		// 最后一行显示下边线
		if (index == items.size() - 1
				|| (getCount() % 2 == 0 && index == items.size() - 2)) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
		}
		// 为图片绑定点击事件
		if (listener != null) {
			// A new listener is created for each bind so that it captures the current position of
			// this recycled cell.
			holder.icon.setOnClickListener(new BussClickListener2(this, index));
		}
		return convertView;
	}

}
