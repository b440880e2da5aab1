// Stand-in for the support library's DrawerLayout, with its obfuscated members.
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

	private f listener;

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

	/** The drawers open only through h(View); there is no swipe to lock out. */
	public void setDrawerLockMode(int lockMode) {
	}

	public void setDrawerListener(f listener) {
		this.listener = listener;
	}

	/** openDrawer. */
	public void h(View drawerView) {
		drawerView.setVisibility(View.VISIBLE);
		drawerView.bringToFront();
		if (listener != null) {
			listener.a(drawerView, 1f);
			listener.a(drawerView);
			listener.a(STATE_IDLE);
		}
	}

	/** closeDrawer. */
	public void i(View drawerView) {
		drawerView.setVisibility(View.GONE);
		if (listener != null) {
			listener.a(drawerView, 0f);
			listener.b(drawerView);
			listener.a(STATE_IDLE);
		}
	}

	/** isDrawerOpen. */
	public boolean j(View drawerView) {
		return drawerView.getVisibility() == View.VISIBLE;
	}
}
