/*
 * Shows a list of city name strings, one city_btn_item per entry, and reuses views through a
 * CityViewHolder kept in each view's tag.
 */
package com.oblelio.mm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblelio.mm.patient.R;

import java.util.ArrayList;

/**
 * 城市适配器
 */
public class CityAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;

	public CityAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Every element must be a String; any other type fails this cast with ClassCastException.
	 */
	public String getCity(int index) {
		return (String) items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return getCity(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		// 初始化
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_btn_item, parent, false);
			holder = new CityViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.cityTv);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		// 获取数据
		String item = getCity(index);
		// 绑定数据
		holder.nameView.setText(item);

		return convertView;
	}

}
