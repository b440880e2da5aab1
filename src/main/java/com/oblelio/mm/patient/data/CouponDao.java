/*
 * Reads and writes coupon rows in the jykPatient database through the shared DatabaseHelper,
 * copying each cursor row onto a Coupon field by field. Rows are split by their localType text
 * into an 'all' group and a 'use' group, each with its own list query and bulk delete. Single
 * coupons are fetched or deleted by couponId. Most methods lock the DatabaseHelper instance, so
 * they run one at a time with other code that locks the same object.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblelio.mm.common.database.DatabaseHelper;

import java.util.ArrayList;

public class CouponDao {
	/**
	 * Created lazily on first use. getInstance is synchronized, so two threads cannot both see
	 * null and create two instances.
	 */
	private static CouponDao instance = null;

	public static synchronized CouponDao getInstance() {
		if (instance == null) {
			instance = new CouponDao();
		}
		return instance;
	}

	/**
	 * Returns a new Coupon even when no row matches, with its strings left null and couponMoney
	 * left 0. If several rows share the couponId, each row overwrites the fields of the one
	 * before, so the last row in cursor order wins.
	 */
	public Coupon getCoupon(String couponId) {
		synchronized (DatabaseHelper.getInstance()) {
			Coupon coupon = new Coupon();
			Cursor c = null;
			try {
				SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase(
						"jykPatient");
				c = db.rawQuery("SELECT * FROM coupon where couponId = ?",
						new String[] { String.valueOf(couponId) });
				while (c.moveToNext()) {
					coupon.setId(c.getInt(c.getColumnIndex("id")));
					coupon.setCouponId(c.getString(c.getColumnIndex("couponId")));
					coupon.setCouponName(c.getString(c
							.getColumnIndex("couponName")));
					coupon.setCouponType(c.getString(c
							.getColumnIndex("couponType")));
					coupon.setCouponState(c.getString(c
							.getColumnIndex("couponState")));
					coupon.setCouponDesc(c.getString(c
							.getColumnIndex("couponDesc")));
					coupon.setCouponStart(c.getString(c
							.getColumnIndex("couponStart")));
					coupon.setCouponEnd(c.getString(c
							.getColumnIndex("couponEnd")));
					coupon.setCouponIcon(c.getString(c
							.getColumnIndex("couponIcon")));
					coupon.setCouponMoney(c.getInt(c
							.getColumnIndex("couponMoney")));
					coupon.setLocalType(c.getString(c
							.getColumnIndex("localType")));
					coupon.setCouponCount(c.getString(c
							.getColumnIndex("couponCount")));
					coupon.setServType(c.getString(c
							.getColumnIndex("servType")));
				}
			} catch (Exception e) {
				// Query and column errors are printed and swallowed, and the caller gets whatever
				// fields were set before the failure.
				e.printStackTrace();
			} finally {
				// Runs on every path, including after an exception, so the cursor is always
				// released.
				if (c != null) {
					c.close();
				}
			}
			return coupon;
		}
	}

	public void insertCoupon(Coupon coupon) {
		synchronized (DatabaseHelper.getInstance()) {
			// The column list and the twelve placeholders must stay in the same order as the
			// argument array below. id is left out so SQLite assigns it.
			String sql = String
					.format("INSERT INTO coupon(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
							"couponId", "couponType", "couponState",
							"couponName", "couponDesc", "couponStart",
							"couponEnd", "couponIcon", "localType",
							"couponMoney", "couponCount", "servType");
			SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase(
					"jykPatient");
			// Nothing is caught here, so SQL errors reach the caller. The int couponMoney is boxed
			// to an Integer in the array.
			db.execSQL(sql, new Object[] { coupon.getCouponId(),
					coupon.getCouponType(), coupon.getCouponState(),
					coupon.getCouponName(), coupon.getCouponDesc(),
					coupon.getCouponStart(), coupon.getCouponEnd(),
					coupon.getCouponIcon(), coupon.getLocalType(),
					coupon.getCouponMoney(), coupon.getCouponCount(), coupon.getServType() });
		}
	}

	/**
	 * Returns at most ten coupons whose localType is 'all'. The size check runs before each row is
	 * read, so with 15 matching rows the loop adds ten and then stops. The query has no ORDER BY,
	 * so which ten are returned depends on the order SQLite yields them.
	 */
	public ArrayList getAllCoupons() {
		synchronized (DatabaseHelper.getInstance()) {
			ArrayList list = new ArrayList();

			Cursor c = null;
			try {
				SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase(
						"jykPatient");
				c = db.rawQuery("SELECT * FROM coupon WHERE localType = 'all'",
						null);
				while (c.moveToNext()) {
					if (list.size() >= 10) {
						break;
					}
					Coupon coupon = new Coupon();
					coupon.setId(c.getInt(c.getColumnIndex("id")));
					coupon.setCouponId(c.getString(c.getColumnIndex("couponId")));
					coupon.setCouponName(c.getString(c
							.getColumnIndex("couponName")));
					coupon.setCouponType(c.getString(c
							.getColumnIndex("couponType")));
					coupon.setCouponState(c.getString(c
							.getColumnIndex("couponState")));
					coupon.setCouponDesc(c.getString(c
							.getColumnIndex("couponDesc")));
					coupon.setCouponStart(c.getString(c
							.getColumnIndex("couponStart")));
					coupon.setCouponEnd(c.getString(c
							.getColumnIndex("couponEnd")));
					coupon.setCouponIcon(c.getString(c
							.getColumnIndex("couponIcon")));
					coupon.setCouponMoney(c.getInt(c
							.getColumnIndex("couponMoney")));
					coupon.setLocalType(c.getString(c
							.getColumnIndex("localType")));
					coupon.setCouponCount(c.getString(c
							.getColumnIndex("couponCount")));
					coupon.setServType(c.getString(c
							.getColumnIndex("servType")));

					list.add(coupon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return list;
		}
	}

	/**
	 * A null coupon does nothing. Otherwise every row with that couponId is removed, whatever its
	 * localType.
	 */
	public void deleteCoupon(Coupon coupon) {
		if (coupon != null) {
			SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase(
					"jykPatient");
			db.execSQL("DELETE FROM coupon WHERE couponId = ?",
					new String[] { coupon.getCouponId() });
		}
	}

	/**
	 * Unlike getAllCoupons, this returns every 'use' row, with no limit.
	 */
	public ArrayList getUsedCoupons() {
		synchronized (DatabaseHelper.getInstance()) {
			ArrayList list = new ArrayList();
			Cursor c = null;
			try {
				SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase(
						"jykPatient");
				c = db.rawQuery("SELECT * FROM coupon WHERE localType = 'use'",
						null);
				while (c.moveToNext()) {
					Coupon coupon = new Coupon();
					coupon.setId(c.getInt(c.getColumnIndex("id")));
					coupon.setCouponId(c.getString(c.getColumnIndex("couponId")));
					coupon.setCouponName(c.getString(c
							.getColumnIndex("couponName")));
					coupon.setCouponType(c.getString(c
							.getColumnIndex("couponType")));
					coupon.setCouponState(c.getString(c
							.getColumnIndex("couponState")));
					coupon.setCouponDesc(c.getString(c
							.getColumnIndex("couponDesc")));
					coupon.setCouponStart(c.getString(c
							.getColumnIndex("couponStart")));
					coupon.setCouponEnd(c.getString(c
							.getColumnIndex("couponEnd")));
					coupon.setCouponIcon(c.getString(c
							.getColumnIndex("couponIcon")));
					coupon.setCouponMoney(c.getInt(c
							.getColumnIndex("couponMoney")));
					coupon.setLocalType(c.getString(c
							.getColumnIndex("localType")));
					coupon.setCouponCount(c.getString(c
							.getColumnIndex("couponCount")));
					coupon.setServType(c.getString(c
							.getColumnIndex("servType")));
					list.add(coupon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return list;
		}
	}
	
	/**
	 * Removes only 'all' rows; 'use' rows stay until deleteUsedCoupons runs.
	 */
	public void deleteAllCoupons() {
		synchronized (DatabaseHelper.getInstance()) {
			
			SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase(
					"jykPatient");
			db.execSQL("DELETE FROM coupon WHERE localType = 'all'");
		}
	}
	
	public void deleteUsedCoupons() {
		synchronized (DatabaseHelper.getInstance()) {
			
			SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase(
					"jykPatient");
			db.execSQL("DELETE FROM coupon WHERE localType = 'use'");
		}
	}
}
