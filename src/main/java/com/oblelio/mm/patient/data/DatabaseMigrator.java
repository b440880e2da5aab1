/*
 * Brings the stored schema version of the jykPatient database up to 104. upgradeDatabase reads the
 * version into a field and picks one of two paths. Both run the same empty statement list inside a
 * transaction and then set version 104. For example, a version of 0 or of 103 ends at 104, while
 * 104 or above is left as it is.
 */
package com.oblelio.mm.patient.data;

import android.database.sqlite.SQLiteDatabase;

import com.oblelio.mm.common.database.DatabaseHelper;

import java.util.ArrayList;

public class DatabaseMigrator {

	private static DatabaseMigrator instance = null;
	/**
	 * Written by upgradeDatabase, which must run before runMigrationsIfNeeded compares it with
	 * 104.
	 */
	private int version;

	public static synchronized DatabaseMigrator getInstance() {
		if (instance == null) {
			instance = new DatabaseMigrator();
		}
		return instance;
	}

	private void runMigrations(SQLiteDatabase db) {
		synchronized (DatabaseHelper.getInstance()) {
			db.beginTransaction();
			try {
				// No migration statements are registered; only the version is bumped.
				ArrayList list = new ArrayList();

				for (int i = 0; i < list.size(); i++) {
					db.execSQL((String) list.get(i));
				}
				db.setTransactionSuccessful();
				db.setVersion(104);
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
		}
	}

	private void runMigrationsIfNeeded(SQLiteDatabase db) {
		synchronized (DatabaseHelper.getInstance()) {
			if (this.version < 104) {
				db.beginTransaction();
				try {
					// No migration statements are registered; only the version is bumped.
					ArrayList list = new ArrayList();

					for (int i = 0; i < list.size(); i++) {
						db.execSQL((String) list.get(i));
					}
					db.setTransactionSuccessful();
					db.setVersion(104);
				} catch (Exception e) {
				} finally {
					db.endTransaction();
				}
			}
		}
	}

	public void upgradeDatabase() {
		SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase(
				"jykPatient");
		this.version = db.getVersion();
		if (this.version < 103) {
			runMigrations(db);
		} else {
			runMigrationsIfNeeded(db);
		}
	}
}
