/*
 * Shows Contact records in one of two modes chosen once in the constructor: manage mode when no
 * default id is given, and select mode otherwise. In manage mode each row shows the operate
 * controls, with default and delete, and the row that is the stored default is highlighted. In
 * select mode each row shows an edit control, and the row whose id equals defaultId is
 * highlighted. The highlight is applied by setting the enabled state on many child views. Clicks
 * on edit, default and delete all go to the shared ItemClickListener through separate listener
 * classes that capture the row position.
 */
package com.oblelio.mm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

import java.util.ArrayList;

/**
 * 联系人适配器
 */
public class ContactAdapter extends BaseAdapter {

	/**
	 * These are instance constants; mode holds one of the two values for the adapter's whole life.
	 */
	private final int MODE_SELECT = 0;
	private final int MODE_MANAGE = 1;
	
	private Context context;
	private ArrayList items;
	/**
	 * A blank value, including null if StringUtils.isBlank accepts it, switches the adapter into
	 * manage mode.
	 */
	private String defaultId;
	private int mode;
	
	/**
	 * Package-visible for the three contact click listeners; when it is null no click handlers are
	 * set.
	 */
	com.oblelio.mm.patient.listener.ItemClickListener listener;

	public ContactAdapter(Context context, ArrayList items, String defaultId,
			com.oblelio.mm.patient.listener.ItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.defaultId = defaultId;
		// 判断状态
		if (StringUtils.isBlank(defaultId)) {
			this.mode = MODE_MANAGE;
		} else {
			this.mode = MODE_SELECT;
		}
		this.listener = listener;
	}

	public com.oblelio.mm.patient.data.Contact getContact(int index) {
		return (com.oblelio.mm.patient.data.Contact) items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return getContact(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// 初始化
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_item_layout, parent, false);
			holder = new ContactViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.contactNameTv);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.contactPhoneTv);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.contactAddrTv);
			holder.backView = convertView.findViewById(R.id.backView);
			holder.editIcon = (TextView) convertView.findViewById(R.id.editIcon);
			holder.verLine = convertView.findViewById(R.id.verLine);
			holder.horLine = convertView.findViewById(R.id.horLine);
			holder.editView = convertView.findViewById(R.id.editView);
			holder.operateView = convertView.findViewById(R.id.operateView);
			holder.defaultView = convertView.findViewById(R.id.defaultView);
			holder.defaultIcon = (TextView) convertView
					.findViewById(R.id.defaultIcon);
			holder.defaultTv = (TextView) convertView
					.findViewById(R.id.defaultTv);
			holder.deleteView = convertView.findViewById(R.id.deleteView);
			holder.deleteIcon = (TextView) convertView
					.findViewById(R.id.deleteIcon);
			holder.deleteTv = (TextView) convertView.findViewById(R.id.deleteTv);
			holder.topLine = convertView.findViewById(R.id.topDiliver);
			holder.bottomLine = convertView.findViewById(R.id.bottomDiliver);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		// 获取数据
		com.oblelio.mm.patient.data.Contact contact = getContact(index);
		// 绑定数据
		holder.nameView.setText(contact.getContactName());
		holder.phoneView.setText(StringUtils.formatPhone(contact.getContactPhone()));
		holder.addressView.setText(context.getResources().getString(R.string.msg_contact_addr_detail) + contact.getContactCity() + contact.getContactArea() + contact.getContactStreet() + contact.getContactAddr());
		// The default flag arrives as text and is converted by NumberUtils.parseBoolean before
		// use.
		boolean isDefault = NumberUtils.parseBoolean(contact.getContactIsDefault());
		boolean isEnabled = false;
		// The highlight rule depends on the mode: in manage mode the row's own default flag
		// decides, and in select mode only an id equal to defaultId counts. For example, with
		// defaultId "7", only the contact whose id equals "7" is enabled.
		if(mode == MODE_MANAGE && isDefault ||
			mode == MODE_SELECT && contact.getContactId().equals(defaultId)) {
			isEnabled = true;
		}
		// 状态控制
		if (mode == MODE_MANAGE) {
			holder.editView.setVisibility(View.GONE);
			holder.operateView.setVisibility(View.VISIBLE);
			// The label and icon text only change in manage mode, because in select mode
			// operateView is hidden.
			holder.defaultTv.setText(isDefault ? R.string.msg_contact_default : R.string.msg_contact_set_default);
			holder.defaultIcon.setText(isDefault ? R.string.icon_hook : R.string.icon_hollow_circle);
		} else if (mode == MODE_SELECT) {
			holder.editView.setVisibility(View.VISIBLE);
			holder.operateView.setVisibility(View.GONE);
		}
		// The enabled state drives the state-dependent appearance of these views; it does not
		// block their clicks.
		holder.backView.setEnabled(isEnabled);
		holder.verLine.setEnabled(isEnabled);
		holder.nameView.setEnabled(isEnabled);
		holder.phoneView.setEnabled(isEnabled);
		holder.addressView.setEnabled(isEnabled);
		holder.editIcon.setEnabled(isEnabled);
		holder.defaultIcon.setEnabled(isEnabled);
		holder.defaultTv.setEnabled(isEnabled);
		holder.deleteIcon.setEnabled(isEnabled);
		holder.deleteTv.setEnabled(isEnabled);
		// The first color is used for enabled rows and the second for all others.
		holder.horLine.setBackgroundColor(isEnabled ? 0xFFCFCCC7 : 0xFFE5E5E5);
		// 显示下边线
		if (index == getCount() - 1) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
		}
		// 绑定点击事件
		if (listener != null) {
			// The three listeners carry the same position into the same callback, so the receiver
			// can only tell them apart by the clicked view.
			holder.editView.setOnClickListener(new ContactEditClickListener(this, index));
			holder.defaultView.setOnClickListener(new ContactDefaultClickListener(this, index));
			holder.deleteView.setOnClickListener(new ContactDeleteClickListener(this, index));
		}

		return convertView;
	}

}
