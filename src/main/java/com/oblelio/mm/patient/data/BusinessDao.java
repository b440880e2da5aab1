/*
 * Stores and fetches rows of the business table in the jykPatient database, carrying each row in a
 * PatientInfo whose setters are reused for business columns, for example bussName through setPhone
 * and bussId through setName. insert and update bind the getters in the same pairing the readers
 * use, so a row that is read, changed and passed to update lands back in the same columns. Every
 * data method locks on the DatabaseHelper instance. Calling markAllDeleted and then purgeDeleted
 * clears the bussType '1' and '2' rows, except those rewritten with isDelete 0 between the two
 * calls.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;

import com.oblelio.mm.common.database.DatabaseHelper;

import java.util.ArrayList;

public class BusinessDao {

	/**
	 * Created on the first getInstance call and then shared; the synchronized getter keeps two
	 * threads from each creating one.
	 */
	private static BusinessDao instance = null;

	public synchronized static BusinessDao getInstance() {
		if (instance == null) {
			instance = new BusinessDao();
		}
		return instance;
	}

	/**
	 * String.valueOf leaves a String unchanged but turns null into the text "null", so a null
	 * bussId searches for that literal. If several rows share the bussId, the loop overwrites info
	 * and the last row returned wins; with no match the result is null.
	 */
	public PatientInfo findByBussId(String bussId) {
		synchronized (DatabaseHelper.getInstance()) {
			PatientInfo info = null;
			Cursor cursor = null;
			try {
				cursor = DatabaseHelper.getInstance().getDatabase("jykPatient")
						.rawQuery("SELECT * FROM business where bussId = ?", new String[] {
							String.valueOf(bussId)
						});
				while (cursor.moveToNext()) {
					info = new PatientInfo();
					// This mapping is repeated in listActive and mirrored by the argument order of
					// insert and update; changing one without the others shifts values between
					// fields.
					info.setId(cursor.getInt(cursor.getColumnIndex("id")));
					info.setPhone(cursor.getString(cursor.getColumnIndex("bussName")));
					info.setName(cursor.getString(cursor.getColumnIndex("bussId")));
					info.setAddress(cursor.getString(cursor.getColumnIndex("bussType")));
					info.setEmail(cursor.getString(cursor.getColumnIndex("bussDesc")));
					info.setZipCode(cursor.getString(cursor.getColumnIndex("iconUrl")));
					info.setAvatar(cursor.getString(cursor.getColumnIndex("detail")));
					info.setNickname(cursor.getString(cursor.getColumnIndex("firstText")));
					info.setIdCard(cursor.getString(cursor.getColumnIndex("secondText")));
					info.setBirthday(cursor.getString(cursor.getColumnIndex("servTime")));
					info.setGender(cursor.getInt(cursor.getColumnIndex("servPrice")));
					info.setAge(cursor.getInt(cursor.getColumnIndex("servOldPrice")));
					info.setRemark(cursor.getString(cursor.getColumnIndex("actives")));
					info.setRelation(cursor.getInt(cursor.getColumnIndex("isDelete")));
					info.setSort(cursor.getInt(cursor.getColumnIndex("weight")));
				}
			} catch (Exception e) {
				// Errors are printed and swallowed, so the caller gets null, or a PatientInfo
				// filled only up to the failing column.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return info;
		}
	}

	/**
	 * id is left to the table. The fourteen placeholders take the getters below in order. No check
	 * for an existing bussId is made here; exists can do that first.
	 */
	public void insert(PatientInfo info) {
		synchronized (DatabaseHelper.getInstance()) {
			String sql = String.format(
					"INSERT INTO business(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					"bussId", "bussType", "bussDesc", "detail", "iconUrl", "bussName",
					"firstText", "secondText", "servTime", "servPrice", "servOldPrice",
					"actives", "isDelete", "weight");

			DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL(sql,
					new Object[] {
							info.getName(),
							info.getAddress(),
							info.getEmail(),
							info.getAvatar(),
							info.getZipCode(),
							info.getPhone(),
							info.getNickname(),
							info.getIdCard(),
							info.getBirthday(),
							info.getGender(),
							info.getAge(),
							info.getRemark(),
							info.getRelation(),
							info.getSort()
					});
		}
	}

	/**
	 * Returns rows whose bussType is '1' or '2' and whose isDelete is '0', in ascending weight
	 * order.
	 */
	public ArrayList listActive(String bussType) {
		synchronized (DatabaseHelper.getInstance()) {
			ArrayList list = new ArrayList();
			Cursor cursor = null;
			try {
				cursor = DatabaseHelper.getInstance().getDatabase("jykPatient")
						.rawQuery("SELECT * FROM business where bussType in (\'1\',\'2\') AND isDelete= \'0\' ORDER BY weight", null);
				PatientInfo info = null;
				while (cursor.moveToNext()) {
					info = new PatientInfo();
					info.setId(cursor.getInt(cursor.getColumnIndex("id")));
					info.setPhone(cursor.getString(cursor.getColumnIndex("bussName")));
					info.setName(cursor.getString(cursor.getColumnIndex("bussId")));
					info.setAddress(cursor.getString(cursor.getColumnIndex("bussType")));
					info.setEmail(cursor.getString(cursor.getColumnIndex("bussDesc")));
					info.setZipCode(cursor.getString(cursor.getColumnIndex("iconUrl")));
					info.setAvatar(cursor.getString(cursor.getColumnIndex("detail")));
					info.setNickname(cursor.getString(cursor.getColumnIndex("firstText")));
					info.setIdCard(cursor.getString(cursor.getColumnIndex("secondText")));
					info.setBirthday(cursor.getString(cursor.getColumnIndex("servTime")));
					info.setGender(cursor.getInt(cursor.getColumnIndex("servPrice")));
					info.setAge(cursor.getInt(cursor.getColumnIndex("servOldPrice")));
					info.setRemark(cursor.getString(cursor.getColumnIndex("actives")));
					info.setRelation(cursor.getInt(cursor.getColumnIndex("isDelete")));
					info.setSort(cursor.getInt(cursor.getColumnIndex("weight")));
					list.add(info);
				}
			} catch (Exception e) {
				// Errors are printed and swallowed, so the list holds the rows read before the
				// failure and is never null.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}
	}

	/**
	 * Every column, bussId and isDelete included, is overwritten from info. The row is picked by
	 * getId, the fifteenth value, so info should carry the id that findByBussId or listActive
	 * read.
	 */
	public void update(PatientInfo info) {
		synchronized (DatabaseHelper.getInstance()) {
			String update = String
					.format("UPDATE business SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?",
							"bussId", "bussType", "bussDesc", "detail", "iconUrl", "bussName",
							"firstText", "secondText", "servTime", "servPrice", "servOldPrice",
							"actives", "isDelete", "weight", "id");

			DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL(update,
					new Object[] {
							info.getName(),
							info.getAddress(),
							info.getEmail(),
							info.getAvatar(),
							info.getZipCode(),
							info.getPhone(),
							info.getNickname(),
							info.getIdCard(),
							info.getBirthday(),
							info.getGender(),
							info.getAge(),
							info.getRemark(),
							info.getRelation(),
							info.getSort(),
							info.getId()
					});
		}
	}

	/**
	 * Soft delete: flags every bussType '1' or '2' row with isDelete '1'. This hides them all from
	 * listActive until they are rewritten with isDelete 0.
	 */
	public void markAllDeleted(String bussType) {
		synchronized (DatabaseHelper.getInstance()) {
			String sql = String.format(
					"UPDATE business SET %s = '1' WHERE bussType in ('1','2')",
					"isDelete");
			DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL(sql);
		}
	}

	/**
	 * Hard delete of the rows flagged by markAllDeleted; rows with other bussType values, and rows
	 * whose isDelete is not '1', are kept.
	 */
	public void purgeDeleted(String bussType) {
		synchronized (DatabaseHelper.getInstance()) {
			String sql = String
					.format("DELETE FROM %s where %s in ('1','2') and %s='1'",
							"business", "bussType", "isDelete");
			DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL(sql);
		}
	}

	/**
	 * count(*) yields exactly one row, so the loop reads one value: true when at least one row has
	 * this bussId.
	 */
	public boolean exists(String bussId) {
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = DatabaseHelper.getInstance().getDatabase("jykPatient")
					.rawQuery("SELECT count(*) FROM business WHERE bussId = ?",
							new String[] {
								bussId
							});
			while (cursor.moveToNext()) {
				if (cursor.getInt(0) > 0) {
					cursor.close();
					return true;
				}
			}
			if (cursor != null) {
				cursor.close();
			}

			return false;
		}
	}
}
