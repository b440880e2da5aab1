// Stand-in for the support library's DrawerLayout.DrawerListener (obfuscated name and members).
package android.support.v4.widget;

import android.view.View;

public interface f {

	/** onDrawerSlide. */
	void a(View drawerView, float slideOffset);

	/** onDrawerOpened. */
	void a(View drawerView);

	/** onDrawerClosed. */
	void b(View drawerView);

	/** onDrawerStateChanged. */
	void a(int newState);
}
