/*
 * Reads and writes the contact table in the jykPatient database, mapping each row to a Contact.
 * contactId is the key for lookups, deletes and setDefault, while update finds its row by id. One
 * default contact is tracked through the text column contactIsDefault: setDefault clears every
 * 'true' and marks one row, findDefault reads it back, and listAll puts it first followed by the
 * 'false' rows. Every method except setDefault and getInstance locks on the DatabaseHelper
 * instance, so those methods run one at a time with any other code holding that lock.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;

import com.oblelio.mm.common.database.DatabaseHelper;

import java.util.ArrayList;

public class ContactDao {

	/**
	 * Lazily created shared instance, guarded by the synchronized getter.
	 */
	private static ContactDao instance = null;

	public synchronized static ContactDao getInstance() {
		if (instance == null) {
			instance = new ContactDao();
		}
		return instance;
	}

	/**
	 * There is no try block here, so query errors reach the caller. If contactId repeats, each row
	 * overwrites contact and the last one wins; with no match the result is null.
	 */
	public Contact findByContactId(String contactId) {
		synchronized (DatabaseHelper.getInstance()) {
			Contact contact = null;

			Cursor cursor = DatabaseHelper
					.getInstance()
					.getDatabase("jykPatient")
					.rawQuery("SELECT * FROM contact where contactId = ?",
							new String[] { String.valueOf(contactId) });
			while (cursor.moveToNext()) {
				contact = new Contact();
				// This is the same column-to-setter mapping as findDefault and listAll, and the
				// same column order as insert and update; a new column must be added in all five
				// places.
				contact.setId(cursor.getInt(cursor.getColumnIndex("id")));
				contact.setContactId(cursor.getString(cursor.getColumnIndex("contactId")));
				contact.setContactName(cursor.getString(cursor.getColumnIndex("contactName")));
				contact.setContactPhone(cursor.getString(cursor.getColumnIndex("contactPhone")));
				contact.setContactCity(cursor.getString(cursor.getColumnIndex("contactCity")));
				contact.setContactCityCode(cursor.getString(cursor.getColumnIndex("contactCityCode")));
				contact.setContactArea(cursor.getString(cursor.getColumnIndex("contactArea")));
				contact.setContactAreaCode(cursor.getString(cursor.getColumnIndex("contactAreaCode")));
				contact.setContactStreet(cursor.getString(cursor.getColumnIndex("contactStreet")));
				contact.setContactStreetCode(cursor.getString(cursor.getColumnIndex("contactStreetCode")));
				contact.setContactAddr(cursor.getString(cursor.getColumnIndex("contactAddr")));
				contact.setContactRemark(cursor.getString(cursor.getColumnIndex("contactRemark")));
				contact.setContactIsDefault(cursor.getString(cursor.getColumnIndex("contactIsDefault")));
				contact.setContactSex(cursor.getString(cursor.getColumnIndex("contactSex")));
			}
			if (cursor != null) {
				cursor.close();
			}

			return contact;
		}
	}

	/**
	 * 插入一条新数据
	 * 
	 * @param contact
	 */
	public void insert(Contact contact) {
		synchronized (DatabaseHelper.getInstance()) {
			// id is left to the table, and the thirteen placeholders take the getters below in
			// order. A contact inserted with contactIsDefault 'true' does not clear an existing
			// default, so two rows can be 'true' until setDefault runs.
			String sql = String.format("INSERT INTO contact(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)",
					"contactId", "contactName", "contactPhone", "contactCity", "contactCityCode",
					"contactArea", "contactAreaCode", "contactStreet", "contactStreetCode", "contactAddr", "contactRemark", "contactIsDefault", "contactSex");

			DatabaseHelper
					.getInstance()
					.getDatabase("jykPatient")
					.execSQL(sql,new Object[] {
									 contact.getContactId(),
									 contact.getContactName(),
									 contact.getContactPhone(),
									 contact.getContactCity(),
									 contact.getContactCityCode(),
									 contact.getContactArea(),
									 contact.getContactAreaCode(),
									 contact.getContactStreet(),
									 contact.getContactStreetCode(),
									 contact.getContactAddr(),
									 contact.getContactRemark(),
									 contact.getContactIsDefault(),
									 contact.getContactSex()
					});
		}

	}

	// 查找默认联系人
	public Contact findDefault() {
		synchronized (DatabaseHelper.getInstance()) {
			Contact contact = null;
			// Matches the exact text 'true'. With several such rows the loop keeps the last one
			// read; with none it returns null.
			String contactIsDefault = "true";
			Cursor cursor = DatabaseHelper
					.getInstance()
					.getDatabase("jykPatient")
					.rawQuery("SELECT * FROM contact where contactIsDefault = ?",
							new String[] { contactIsDefault });
			while (cursor.moveToNext()) {
				contact = new Contact();
				contact.setId(cursor.getInt(cursor.getColumnIndex("id")));
				contact.setContactId(cursor.getString(cursor.getColumnIndex("contactId")));
				contact.setContactName(cursor.getString(cursor.getColumnIndex("contactName")));
				contact.setContactPhone(cursor.getString(cursor.getColumnIndex("contactPhone")));
				contact.setContactCity(cursor.getString(cursor.getColumnIndex("contactCity")));
				contact.setContactCityCode(cursor.getString(cursor.getColumnIndex("contactCityCode")));
				contact.setContactArea(cursor.getString(cursor.getColumnIndex("contactArea")));
				contact.setContactAreaCode(cursor.getString(cursor.getColumnIndex("contactAreaCode")));
				contact.setContactStreet(cursor.getString(cursor.getColumnIndex("contactStreet")));
				contact.setContactStreetCode(cursor.getString(cursor.getColumnIndex("contactStreetCode")));
				contact.setContactAddr(cursor.getString(cursor.getColumnIndex("contactAddr")));
				contact.setContactRemark(cursor.getString(cursor.getColumnIndex("contactRemark")));
				contact.setContactIsDefault(cursor.getString(cursor.getColumnIndex("contactIsDefault")));
				contact.setContactSex(cursor.getString(cursor.getColumnIndex("contactSex")));
			}
			if (cursor != null) {
				cursor.close();
			}

			return contact;
		}
	}

	/**
	 * All thirteen columns are rewritten, and the row is matched by getId, the fourteenth value.
	 * Setting contactIsDefault to 'true' here does not clear the previous default the way
	 * setDefault does.
	 */
	public void update(Contact contact) {
		synchronized (DatabaseHelper.getInstance()) {
			String update = String.format("UPDATE contact SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?"
					, "contactId", "contactName", "contactPhone", "contactCity", "contactCityCode", "contactArea",
					"contactAreaCode", "contactStreet", "contactStreetCode", "contactAddr", "contactRemark", "contactIsDefault", "contactSex", "id");

			DatabaseHelper
					.getInstance()
					.getDatabase("jykPatient")
					.execSQL(update,new Object[] {
									 contact.getContactId(),
									 contact.getContactName(),
									 contact.getContactPhone(),
									 contact.getContactCity(),
									 contact.getContactCityCode(),
									 contact.getContactArea(),
									 contact.getContactAreaCode(),
									 contact.getContactStreet(),
									 contact.getContactStreetCode(),
									 contact.getContactAddr(),
									 contact.getContactRemark(),
									 contact.getContactIsDefault(),
									 contact.getContactSex(),
									 contact.getId()
					});
		}
	}

	/**
	 * String.valueOf turns null into the text "null". Deleting the default contact leaves none, so
	 * findDefault then returns null and listAll holds only 'false' rows.
	 */
	public void deleteByContactId(String contactId) {
		synchronized (DatabaseHelper.getInstance()) {
			DatabaseHelper
					.getInstance()
					.getDatabase("jykPatient")
					.execSQL("DELETE FROM contact where contactId=?",
							new String[] { String.valueOf(contactId) });
		}
	}
	
	//列出所有联系人
	public ArrayList listAll() {
		synchronized (DatabaseHelper.getInstance()) {
			ArrayList list = new ArrayList();
			// findDefault takes the same DatabaseHelper lock again; Java monitors are reentrant,
			// so this nested call does not block itself.
			Contact defaultContact = findDefault();
			if (defaultContact != null) {
				list.add(defaultContact);
			}
			Cursor cursor = null;
			try {
				// Example: rows A 'true', B 'false' and C 'false' give [A, B, C], with B and C in
				// query order; a row holding null or any other text appears in neither query.
				cursor = DatabaseHelper
						.getInstance()
						.getDatabase("jykPatient")
						.rawQuery("SELECT * FROM contact where contactIsDefault = 'false'",
								null);
				Contact contact = null;
				while (cursor.moveToNext()) {
					contact = new Contact();
					contact.setId(cursor.getInt(cursor.getColumnIndex("id")));
					contact.setContactId(cursor.getString(cursor.getColumnIndex("contactId")));
					contact.setContactName(cursor.getString(cursor.getColumnIndex("contactName")));
					contact.setContactPhone(cursor.getString(cursor.getColumnIndex("contactPhone")));
					contact.setContactCity(cursor.getString(cursor.getColumnIndex("contactCity")));
					contact.setContactCityCode(cursor.getString(cursor.getColumnIndex("contactCityCode")));
					contact.setContactArea(cursor.getString(cursor.getColumnIndex("contactArea")));
					contact.setContactAreaCode(cursor.getString(cursor.getColumnIndex("contactAreaCode")));
					contact.setContactStreet(cursor.getString(cursor.getColumnIndex("contactStreet")));
					contact.setContactStreetCode(cursor.getString(cursor.getColumnIndex("contactStreetCode")));
					contact.setContactAddr(cursor.getString(cursor.getColumnIndex("contactAddr")));
					contact.setContactRemark(cursor.getString(cursor.getColumnIndex("contactRemark")));
					contact.setContactIsDefault(cursor.getString(cursor.getColumnIndex("contactIsDefault")));
					contact.setContactSex(cursor.getString(cursor.getColumnIndex("contactSex")));
					list.add(contact);
				}
			} catch (Exception e) {
				// Errors are printed and swallowed; the list still holds the default and any rows
				// read before the failure.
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
	 * count(*) yields exactly one row, so the loop reads one value: true when any contact has this
	 * contactId.
	 */
	public boolean exists(String contactId) {
		synchronized (DatabaseHelper.getInstance()) {
			Cursor cursor = DatabaseHelper
					.getInstance()
					.getDatabase("jykPatient")
					.rawQuery("SELECT count(*) FROM contact WHERE contactId = ?", new String[] { contactId });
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
	
	/**
	 * Removes every contact, the default included; findDefault then returns null and listAll
	 * returns an empty list.
	 */
	public void deleteAll() {
		synchronized (DatabaseHelper.getInstance()) {
			DatabaseHelper
					.getInstance()
					.getDatabase("jykPatient")
					.execSQL("DELETE FROM contact");
		}
	}
	
	/**
	 * The clearing update must run before the marking one; if the order were reversed, the new
	 * default would be cleared too. If contactId matches no row, the old default is still cleared
	 * and no contact is left as default.
	 */
	public void setDefault(String contactId) {
		DatabaseHelper
				.getInstance()
				.getDatabase("jykPatient")
				.execSQL("UPDATE contact SET contactIsDefault='false' WHERE contactIsDefault='true'");//取消原来的默认：contactIsDefault='false'
		DatabaseHelper
				.getInstance()
				.getDatabase("jykPatient")
				.execSQL("UPDATE contact SET contactIsDefault='true' WHERE contactId=?", new String[] { String.valueOf(contactId) });//设置新的默认
	}
}
