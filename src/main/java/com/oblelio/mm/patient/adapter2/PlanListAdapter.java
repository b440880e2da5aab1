/*
 * Draws PlanConfirmPopup's rows as a numbered vertical timeline, one row per ItemInfo, reusing row
 * views through PlanViewHolder. Each row shows a 1-based number and a label, connector lines, a
 * marker for the current index, and enabled states driven by the item's icon value. A per-row
 * listener hands taps to PlanItemClickListener.
 */
package com.oblelio.mm.patient.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.model.ItemInfo;

import java.util.ArrayList;

class PlanListAdapter extends BaseAdapter {
	
	final PlanConfirmPopup popup;

	private ArrayList items;

	private Context context;
	
	/**
	 * The one position drawn with the large marker and an enabled small marker.
	 */
	private int currentIndex;

	public PlanListAdapter(PlanConfirmPopup popup, Context context, ArrayList items, int index) {
		this.popup = popup;
		this.context = context;
		this.items = items;
		this.currentIndex = index;
	}
	
	/**
	 * Elements must be ItemInfo, or the cast fails.
	 */
	public ItemInfo getPlan(int position) {
		return (ItemInfo)items.get(position);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getPlan(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		PlanViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.plan_popup_list_item, parent, false);
			holder = new PlanViewHolder(this);
			holder.topLine = (TextView) convertView.findViewById(R.id.planTopLine);
			holder.bottomLine = (TextView) convertView.findViewById(R.id.planBottomLine);
			holder.bigRound =  convertView.findViewById(R.id.bigRound);
			holder.smallRound = (TextView) convertView.findViewById(R.id.smallRound);
			holder.promptOne = (TextView) convertView.findViewById(R.id.prompt1);
			holder.promptTwo= (TextView) convertView.findViewById(R.id.prompt2);
			holder.indexText = (TextView) convertView.findViewById(R.id.indexTv);
			holder.timeText = (TextView) convertView.findViewById(R.id.timeTv);
			holder.commentView = convertView.findViewById(R.id.commentView);
			holder.mainLayout = convertView.findViewById(R.id.mainLayout);
			convertView.setTag(holder);
		} else {
			holder = (PlanViewHolder) convertView.getTag();
		}
		final ItemInfo plan = getPlan(position);
		// Numbers are 1-based, so position 0 shows "1".
		holder.indexText.setText("" + (position + 1));
		holder.timeText.setText(plan.getLabel());
		
		// Both lines are reset to visible first, because a recycled row may still carry another
		// position's hidden line.
		holder.topLine.setVisibility(View.VISIBLE);
		holder.bottomLine.setVisibility(View.VISIBLE);
		// The first row hides its top line and the last row hides its bottom line. With a single
		// row only the first branch runs, so its bottom line stays visible.
		if (position == 0) {
			holder.topLine.setVisibility(View.INVISIBLE);
		} else if (position == getCount() - 1) {
			holder.bottomLine.setVisibility(View.INVISIBLE);
		}
		if (position == currentIndex) {
			holder.bigRound.setVisibility(View.VISIBLE);
			holder.smallRound.setEnabled(true);
		} else {
			holder.bigRound.setVisibility(View.INVISIBLE);
			holder.smallRound.setEnabled(false);
		}
		// An icon value of "-1" disables the prompts, number and time; only "4" shows the comment
		// view.
		holder.promptOne.setEnabled(!plan.getIcon().equals("-1"));
		holder.promptTwo.setEnabled(!plan.getIcon().equals("-1"));
		holder.indexText.setEnabled(!plan.getIcon().equals("-1"));
		holder.timeText.setEnabled(plan.getIcon().equals("-1") ? false : true);
		holder.commentView.setVisibility(plan.getIcon().equals("4") ? View.VISIBLE : View.GONE);
		
		// A new listener is set on every bind so that a recycled row reports its current position
		// and item.
		holder.mainLayout.setOnClickListener(new PlanItemClickListener(this, plan, position));
		
		return convertView;
	}
	
}
