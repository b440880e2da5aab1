package com.oblelio.mm.common.widget.pullrefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.mm.patient.R;

/**
 * A list or grid between a header and a footer. Pulling down while the list shows its top drags
 * the header out, and letting go past TRIGGER_DP (the header follows the finger at half speed)
 * refreshes. Pulling up at the end does the same with the footer and loads more, when pull loading
 * is on; with scroll loading on, coming to rest at the end loads more too. The header and footer
 * stay out until the caller reports the load complete.
 */
public abstract class PullRefreshView extends LinearLayout implements AbsListView.OnScrollListener {

	private static final int TRIGGER_DP = 60;
	private static final float DRAG_RATE = 0.5f;

	private static final int DRAG_NONE = 0;
	private static final int DRAG_DOWN = 1;
	private static final int DRAG_UP = 2;

	private final AbsListView refreshableView;
	private final View headerView;
	private final TextView headerHint;
	private final TextView headerTime;
	private final View footerView;
	private final TextView footerHint;
	private final int triggerHeight;
	private final int touchSlop;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private PullRefreshListener listener;
	private boolean pullLoadEnabled;
	private boolean scrollLoadEnabled;
	private boolean refreshing;
	private boolean loading;
	private int dragging = DRAG_NONE;
	private float downY;

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		triggerHeight = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.pull_refresh_header, this, false);
		headerHint = (TextView) headerView.findViewById(R.id.pull_header_hint);
		headerTime = (TextView) headerView.findViewById(R.id.pull_header_time);
		footerView = inflater.inflate(R.layout.pull_refresh_footer, this, false);
		footerHint = (TextView) footerView.findViewById(R.id.pull_footer_hint);
		refreshableView = createRefreshableView(context);
		refreshableView.setOnScrollListener(this);

		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** The list or grid that this view wraps; it takes no attributes from the layout. */
	protected abstract AbsListView createRefreshableView(Context context);

	public AbsListView getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	/** Shown under the header's hint, e.g. the time of the last refresh. */
	public void setLastUpdatedLabel(CharSequence label) {
		headerTime.setText(TextUtils.isEmpty(label) ? "" : getContext().getString(R.string.pull_last_updated, label));
	}

	/** Refreshes after the delay as if the user had pulled down; the smooth flag is not used. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!refreshing) {
					startRefreshing();
				}
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		setSectionHeight(headerView, 0);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		setSectionHeight(footerView, 0);
	}

	private void startRefreshing() {
		refreshing = true;
		headerHint.setText(R.string.pull_refreshing);
		setSectionHeight(headerView, triggerHeight);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		loading = true;
		footerHint.setText(R.string.pull_loading);
		setSectionHeight(footerView, triggerHeight);
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
	}

	private void setSectionHeight(View section, int height) {
		section.getLayoutParams().height = height;
		section.requestLayout();
	}

	/** Which way a move of dy starts a pull, if the list is at that edge and nothing is loading. */
	private int dragDirection(float dy) {
		if (refreshing || loading || Math.abs(dy) <= touchSlop) {
			return DRAG_NONE;
		}
		if (dy > 0 && !refreshableView.canScrollList(-1)) {
			return DRAG_DOWN;
		}
		if (dy < 0 && pullLoadEnabled && !refreshableView.canScrollList(1)) {
			return DRAG_UP;
		}
		return DRAG_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			dragging = DRAG_NONE;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == DRAG_NONE) {
			dragging = dragDirection(ev.getY() - downY);
		}
		return dragging != DRAG_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float pulled = (ev.getY() - downY) * DRAG_RATE;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = DRAG_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging == DRAG_NONE) {
				dragging = dragDirection(ev.getY() - downY);
			}
			if (dragging == DRAG_DOWN) {
				headerHint.setText(pulled >= triggerHeight ? R.string.pull_release_refresh : R.string.pull_down_refresh);
				setSectionHeight(headerView, (int) Math.max(0, pulled));
			} else if (dragging == DRAG_UP) {
				footerHint.setText(-pulled >= triggerHeight ? R.string.pull_release_load : R.string.pull_up_load);
				setSectionHeight(footerView, (int) Math.max(0, -pulled));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging == DRAG_DOWN && pulled >= triggerHeight) {
				startRefreshing();
			} else if (dragging == DRAG_UP && -pulled >= triggerHeight) {
				startLoading();
			} else {
				resetSections();
			}
			dragging = DRAG_NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			resetSections();
			dragging = DRAG_NONE;
			break;
		}
		return true;
	}

	/** A pull let go short of the trigger: whatever is not loading goes back in. */
	private void resetSections() {
		if (!refreshing) {
			setSectionHeight(headerView, 0);
		}
		if (!loading) {
			setSectionHeight(footerView, 0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollLoadEnabled && scrollState == SCROLL_STATE_IDLE && !loading && !refreshing
				&& !refreshableView.canScrollList(1)) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
