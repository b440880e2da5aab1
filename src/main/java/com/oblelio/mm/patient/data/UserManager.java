/*
 * Singleton gateway to the user table of the jykPatient database through DatabaseHelper. Most
 * methods lock on the DatabaseHelper instance, the same lock VersionManager takes, so their
 * statements do not interleave. queryUser maps rows to a UserInfo, saveUser builds one and inserts
 * it, updateUser rewrites a row by id, and clearUsers empties the table. BaseActivity.logout and
 * BaseService.clearLocalData call clearUsers.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;

import com.oblelio.mm.common.database.DatabaseHelper;
import com.oblelio.mm.common.c.Logger;

public class UserManager {

	private static UserManager instance = null;
	private static String TAG = "userManager";

	/**
	 * Lazily created; the method lock keeps two threads from creating separate instances.
	 */
	public static synchronized UserManager getInstance() {

		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	private void insertUser(UserInfo userInfo) {
		synchronized (DatabaseHelper.getInstance()) {

			// 插入新数据
			// INSERT INTO user(userId,nickName,verify,phone,level,headerPic,balance)
			// VALUES(?,?,?,?,?,?,?);
			String sql = String.format("INSERT INTO user(%s,%s,%s,%s,%s,%s,%s"
					+ ") VALUES(?,?,?,?,?,?,?)", "userId", "nickName",  "verify","phone",
					"level", "headerPic","balance");

			// Values bind in column order, with balance as a long. The id column is not listed, so
			// the table supplies it.
			DatabaseHelper.getInstance().getDatabase("jykPatient")
					.execSQL(
							sql,
							new Object[] { userInfo.getUserId(),
									userInfo.getNickName(),
									userInfo.getVerify(),
									userInfo.getPhone(), userInfo.getLevel(),
									userInfo.getHeaderPic(),
									userInfo.getBalance() });
		}
	}

	public void updateBalance(long tBalance){

		// There is no WHERE clause, so every row in user gets the new balance.
		DatabaseHelper.getInstance()
		.getDatabase("jykPatient")
		.execSQL("UPDATE user SET balance = ?",
				new String[] { String.valueOf(tBalance)});
	}

	public void updateUser(UserInfo userInfo) {
		synchronized (DatabaseHelper.getInstance()) {

			// 更新最新数据
			// UPDATE user SET userId=?, nickName=?, verify=?, phone=?, level=?, headerPic=?, balance=? where id=?
			String sql = String
					.format("UPDATE user SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?",
							"userId", "nickName","verify", "phone", "level",
							"headerPic","balance", "id");

			// Matches on userInfo.getId(), so the object should come from queryUser; an id
			// matching no row changes nothing.
			DatabaseHelper.getInstance()
					.getDatabase("jykPatient")
					.execSQL(
							sql,
							new Object[] { userInfo.getUserId(),
									userInfo.getNickName(),
									userInfo.getVerify(), userInfo.getPhone(),
									userInfo.getLevel(),
									userInfo.getHeaderPic(),
									userInfo.getBalance(), userInfo.getId() });
		}
	}


	/**
	 * Adds a row without removing existing ones, so two saves leave two rows, and queryUser then
	 * returns whichever one the cursor yields last.
	 */
	public void saveUser(String userId, String nickName,String phone, String headPicPath,String level,String verify,long balance) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(userId);
		userInfo.setNickName(nickName);
		userInfo.setPhone(phone);
		userInfo.setLevel(level);
		userInfo.setHeaderPic(headPicPath);
		userInfo.setBalance(balance);
		userInfo.setVerify(verify);
		insertUser(userInfo);
	}

	public UserInfo queryUser() {
		Cursor cursor = null;
		UserInfo userInfo = null;
		synchronized (DatabaseHelper.getInstance()) {
			try {

				cursor = DatabaseHelper.getInstance()
						.getDatabase("jykPatient")
						.rawQuery("SELECT * FROM user", null);

				// Each row overwrites userInfo, so the result is the last row read, and an empty
				// table leaves it null. Example: rows with ids 1 and 2 read in that order return
				// the id 2 user.
				while (cursor.moveToNext()) {
					userInfo = new UserInfo();

					userInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
					userInfo.setUserId(cursor.getString(cursor
							.getColumnIndex("userId")));
					userInfo.setNickName(cursor.getString(cursor
							.getColumnIndex("nickName")));
					userInfo.setVerify(cursor.getString(cursor
							.getColumnIndex("verify")));
					userInfo.setPhone(cursor.getString(cursor
							.getColumnIndex("phone")));
					userInfo.setLevel(cursor.getString(cursor
							.getColumnIndex("level")));
					userInfo.setHeaderPic(cursor.getString(cursor
							.getColumnIndex("headerPic")));
					userInfo.setBalance(cursor.getLong(cursor
							.getColumnIndex("balance")));
				}

			} catch (Exception e) {
				// Any query or column error is logged and swallowed, so callers get whatever was
				// built so far, possibly null.
				Logger.error(TAG, "UserManager->E:" + e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return userInfo;
	}

	public void clearUsers() {
		synchronized (DatabaseHelper.getInstance()) {
			DatabaseHelper.getInstance().getDatabase("jykPatient")
					.execSQL("DELETE FROM user");
		}
	}
}
