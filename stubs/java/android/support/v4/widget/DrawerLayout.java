// Stand-in for the support library's DrawerLayout.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose drawers, the children with a left or right layout_gravity, are hidden until
 * opened.
 */
public class DrawerLayout extends FrameLayout {

	public static final int LOCK_MODE_LOCKED_CLOSED = 1;

	private static final int STATE_IDLE = 0;

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
			int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
			if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && (horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT)) {
				child.setVisibility(View.GONE);
			}
		}
	}

	/** The drawers open only through openDrawer; there is no swipe to lock out. */
	public void setDrawerLockMode(int lockMode) {
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens at once, with no check that the view is a drawer, unlike the support library, which
	 * slides it in through the settling state and throws for a view that is not a drawer.
	 */
	public void openDrawer(View drawerView) {
		drawerView.setVisibility(View.VISIBLE);
		drawerView.bringToFront();
		if (listener != null) {
			listener.onDrawerSlide(drawerView, 1f);
			listener.onDrawerOpened(drawerView);
			listener.onDrawerStateChanged(STATE_IDLE);
		}
	}

	public void closeDrawer(View drawerView) {
		drawerView.setVisibility(View.GONE);
		if (listener != null) {
			listener.onDrawerSlide(drawerView, 0f);
			listener.onDrawerClosed(drawerView);
			listener.onDrawerStateChanged(STATE_IDLE);
		}
	}

	public boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == View.VISIBLE;
	}

	public interface DrawerListener {

		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}
}
