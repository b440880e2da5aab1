/*
 * Plugs a GridView into the shared pull-to-refresh container. createRefreshableView supplies the
 * inner view, and getRefreshableView casts the container's view back to GridView so callers get
 * grid methods directly.
 */
package com.oblelio.mm.patient.widget.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

/** A pull-to-refresh GridView. */
public class PullGridView extends PullRefreshView {

	public PullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AbsListView createRefreshableView(Context context) {
		return new GridView(context);
	}

	@Override
	public GridView getRefreshableView() {
		return (GridView) super.getRefreshableView();
	}
}
