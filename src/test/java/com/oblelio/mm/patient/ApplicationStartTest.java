/*
 * Checks how MyApplication's start treats the stored "jykPatient" database version. A fresh
 * install is at 104, a database already at 104 keeps its user across a restart, and an older one
 * (50 here) is brought to 104 with its user gone. restart reruns onCreate on the same application,
 * so the version check runs again.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oblelio.mm.common.database.DatabaseHelper;
import com.oblelio.mm.patient.data.UserManager;

/** The application start: the "jykPatient" schema is created, reset or kept by its version. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	private SQLiteDatabase db() {
		return DatabaseHelper.getInstance().getDatabase("jykPatient");
	}

	private void restart() {
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
	}

	@Test
	public void newInstallCreatesTheSchemaAtVersion104() {
		assertEquals(104, db().getVersion());
		UserManager.getInstance().saveUser("7", "nick", "13800000000", "", "1", "sid", 500L);
		assertEquals("13800000000", UserManager.getInstance().queryUser().getPhone());
	}

	@Test
	public void anOldSchemaIsResetAndACurrentOneKept() {
		UserManager.getInstance().saveUser("7", "nick", "13800000000", "", "1", "sid", 500L);
		// Setting 104 by hand marks the schema as current, so the restart keeps the row.
		db().setVersion(104);
		restart();
		assertNotNull(UserManager.getInstance().queryUser());

		db().setVersion(50);
		restart();
		assertEquals(104, db().getVersion());
		assertNull(UserManager.getInstance().queryUser());
	}
}
