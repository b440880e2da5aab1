/*
 * Singleton access to the version table in the same database, under the same DatabaseHelper lock
 * that UserManager takes. insertVersion adds a row and queryVersion reads the table into one
 * VersionInfo. updateVersion rewrites the row named by the object's id, so an object from
 * queryVersion can be edited and written back.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;

import com.oblelio.mm.common.database.DatabaseHelper;
import com.oblelio.mm.common.c.Logger;

public class VersionManager {

	private static VersionManager instance = null;
	private static String TAG = "VersionManager";

	public static synchronized VersionManager getInstance() {

		if (instance == null) {
			instance = new VersionManager();
		}
		return instance;
	}

	/**
	 * Appends without clearing older rows. The id column is not listed, so the table supplies it.
	 */
	public void insertVersion(VersionInfo versionInfo) {
		synchronized (DatabaseHelper.getInstance()) {
			String sql = String
					.format("INSERT INTO version(%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?)",
							"versionCode", "versionName","versionSize","versionUrl","versionText", "versionForce");
			DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL(
					sql,new Object[]{versionInfo.getVersionCode(), versionInfo.getVersionName(),
					versionInfo.getVersionSize(),versionInfo.getVersionUrl(),versionInfo.getVersionText(),versionInfo.getVersionForce()});
		}
	}

	// 如果没有就返回null
	public VersionInfo queryVersion() {
		synchronized (DatabaseHelper.getInstance()) {

			Cursor cursor = null;
			VersionInfo versionInfo = null;

			try {

				cursor = DatabaseHelper.getInstance()
						.getDatabase("jykPatient")
						.rawQuery("SELECT * FROM version", null);

				// Every row replaces versionInfo, so the last row read wins and an empty table
				// returns null. Example: after two inserts with no update, the second row read is
				// returned.
				while (cursor.moveToNext()) {
					versionInfo = new VersionInfo();
					
					versionInfo.setId((cursor.getInt(cursor
							.getColumnIndex("id"))));
					versionInfo.setVersionCode(cursor.getInt(cursor
							.getColumnIndex("versionCode")));
					versionInfo.setVersionName(cursor.getString(cursor
							.getColumnIndex("versionName")));
					versionInfo.setVersionSize(cursor.getString(cursor
							.getColumnIndex("versionSize")));
					
					versionInfo.setVersionUrl(cursor.getString(cursor
							.getColumnIndex("versionUrl")));
					
					versionInfo.setVersionText(cursor.getString(cursor
							.getColumnIndex("versionText")));
					
					versionInfo.setVersionForce(cursor.getString(cursor
							.getColumnIndex("versionForce")));
					

				}

			} catch (Exception e) {
				// Errors are logged and swallowed, so the method returns whatever was built,
				// possibly null.
				Logger.error(TAG, "VersionManager->E:" + e.toString());
				
			} finally {
				if (cursor != null) {
					cursor.close();

				}
			}
			// Returned inside the lock, after the finally block has closed the cursor.
			return versionInfo;
		}
	}
	
	/**
	 * 更新版本
	 * @param versionInfo
	 */
	public void updateVersion(VersionInfo versionInfo) {
		synchronized (DatabaseHelper.getInstance()) {
			
			// 更新最新数据
						// UPDATE version SET versionCode=?, versionName=?, versionSize=?, versionUrl=?, versionText=?, versionForce=? where id=?
						String sql = String
								.format("UPDATE version SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?",
										"versionCode", "versionName","versionSize","versionUrl","versionText", "versionForce","id");

						// The six column values bind in the same order as the format arguments,
						// and the id binds last, to the where clause's placeholder.
						DatabaseHelper.getInstance()
								.getDatabase("jykPatient")
								.execSQL(
										sql,new Object[]{versionInfo.getVersionCode(), versionInfo.getVersionName(),
												versionInfo.getVersionSize(),versionInfo.getVersionUrl(),versionInfo.getVersionText(),versionInfo.getVersionForce(),versionInfo.getId()});
		}
	}
	
}
