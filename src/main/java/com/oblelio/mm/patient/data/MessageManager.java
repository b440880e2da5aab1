/*
 * Stores and reads message rows in the messages table of the jykPatient database, turning each row
 * into a PatientRecord. Callers share one instance from getInstance, and each method holds the
 * lock of the object DatabaseHelper.getInstance() returns, which is the same lock OrderManager
 * takes. The two readers catch any exception and return what they built so far, while the writers
 * let execSQL failures reach the caller. insert and the readers map columns to properties in the
 * same order, so a record that is written and then read back keeps its values.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;

import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.common.database.DatabaseHelper;

import java.util.ArrayList;

public class MessageManager {
    //============================================constants===========================================
    private static String tag = "MessageManager";

    //============================================fields==============================================
    private static MessageManager instance = null;

    /**
     * Creates the instance lazily on first use; because the method is static synchronized, two
     * threads calling at once cannot each create one.
     */
    public synchronized static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    //============================================functions===========================================
    public PatientRecord findMessage(String messageID) {
        synchronized (DatabaseHelper.getInstance()) {
            PatientRecord item = null;
            Cursor cursor = null;
            try {
                String sql = "SELECT * FROM messages where msgId=?";
                // String.valueOf turns a null messageID into the text "null", which then matches
                // only a row stored with that text.
                cursor = DatabaseHelper.getInstance().getDatabase("jykPatient")
                        .rawQuery(sql, new String[] { String.valueOf(messageID) });
                // Each matching row overwrites item, so if several rows share a msgId the last one
                // read is returned; with no match the result stays null.
                while (cursor.moveToNext()) {
                    item = new PatientRecord();
                    // Columns land one property over: content gets msgId, time gets msgTitle,
                    // author gets msgContent, category gets msgTime and note gets isRead.
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setContent(cursor.getString(cursor.getColumnIndex("msgId")));
                    item.setTime(cursor.getString(cursor.getColumnIndex("msgTitle")));
                    item.setAuthor(cursor.getString(cursor.getColumnIndex("msgContent")));
                    item.setCategory(cursor.getString(cursor.getColumnIndex("msgTime")));
                    item.setNote(cursor.getString(cursor.getColumnIndex("isRead")));
                }
            } catch (Exception e) {
                // ignored: the record read so far is returned
            } finally {
                // cursor stays null if rawQuery threw, so it is closed only when it was opened, on
                // both the normal and the failing path.
                if (cursor != null) {
                    cursor.close();
                }
            }

            return item;
        }
    }

    public void insert(PatientRecord item) {
        synchronized (DatabaseHelper.getInstance()) {

            // add new item
            String sql = String
                    .format("INSERT INTO messages(%s,%s,%s,%s,%s) VALUES(?,?,?,?,?)",
                            "msgId", "msgTitle", "msgContent", "msgTime", "isRead");
            // No id is written; the five bound values fill msgId, msgTitle, msgContent, msgTime
            // and isRead in that order, the same mapping the readers undo.
            DatabaseHelper
                    .getInstance()
                    .getDatabase("jykPatient")
                    .execSQL(
                            sql,
                            new Object[] { item.getContent(), item.getTime(), item.getAuthor(),
                                    item.getCategory(), item.getNote() });
        }
    }

    public ArrayList getMessages() {
        synchronized (DatabaseHelper.getInstance()) {
            ArrayList list = new ArrayList();
            PatientRecord item = null;
            Cursor cursor = null;
            // The size is checked before each row is read, so with 25 rows the loop adds 20 and
            // breaks at the 21st; without ORDER BY, the 20 are whichever rows the query yields
            // first.
            int limit = 20;

            try {
                String sql = "SELECT * FROM messages";
                cursor = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    if (list.size() >= limit) {
                        break;
                    }
                    item = new PatientRecord();
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setContent(cursor.getString(cursor.getColumnIndex("msgId")));
                    item.setTime(cursor.getString(cursor.getColumnIndex("msgTitle")));
                    item.setAuthor(cursor.getString(cursor.getColumnIndex("msgContent")));
                    item.setCategory(cursor.getString(cursor.getColumnIndex("msgTime")));
                    item.setNote(cursor.getString(cursor.getColumnIndex("isRead")));
                    list.add(item);
                }
            } catch (Exception e) {
                // After logging, the rows collected before the failure are still returned, so a
                // partial list is possible.
                Logger.error(tag, "MessageManager->E:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;
        }
    }

    public void deleteMessage(String messageID) {
        synchronized (DatabaseHelper.getInstance()) {
            String sql = "DELETE FROM messages where msgId=?";
            DatabaseHelper.getInstance().getDatabase("jykPatient")
                    .execSQL(sql, new String[] { String.valueOf(messageID) });
        }
    }

    public void clearAll() {
        synchronized (DatabaseHelper.getInstance()) {
            // Removes every message, read or not.
            DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL("DELETE FROM messages");
        }
    }

    public void markAsRead(String messageID) {
        synchronized (DatabaseHelper.getInstance()) {
            // Sets isRead to 1 on every row with this msgId, whatever value it held before.
            String sql = String.format("UPDATE %s SET %s = 1 WHERE %s = ?", "messages", "isRead",
                    "msgId");
            DatabaseHelper.getInstance().getDatabase("jykPatient")
                    .execSQL(sql, new String[] { String.valueOf(messageID) });
        }
    }

    public void markAllAsRead() {
        synchronized (DatabaseHelper.getInstance()) {
            // Only rows whose isRead is exactly 0 change; rows holding 1 or any other value are
            // left as they are.
            String sql = "UPDATE messages SET isRead = 1 WHERE isRead = 0";
            DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL(sql, new Object[0]);
        }
    }
}
