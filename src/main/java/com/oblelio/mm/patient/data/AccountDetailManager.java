/*
 * Reads and writes the accountDetail table through the shared DatabaseHelper, as a lazily created
 * singleton. Each method locks on the DatabaseHelper instance, so these calls are serialized with
 * BannerManager, which locks the same object. insert stores one AccountDetail, queryAll returns at
 * most 20 rows, and deleteAll empties the table.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;

import com.oblelio.mm.common.database.DatabaseHelper;
import com.oblelio.mm.common.c.Logger;

import java.util.ArrayList;

public class AccountDetailManager {
    private static String tag = "AccountDetailManager";
    private static AccountDetailManager instance = null;

    /**
     * Synchronizing on the class makes the null check and the creation atomic, so concurrent first
     * calls get one shared instance.
     */
    public synchronized static AccountDetailManager getInstance() {
        if (instance == null) {
            instance = new AccountDetailManager();
        }
        return instance;
    }

    public void insert(AccountDetail accountDetail) {
        synchronized (DatabaseHelper.getInstance()) {
            // String.format fills in only the column names. All values go through ? bindings, so
            // quotes inside strings cannot change the SQL. The id column is not written.
            String selectionSql = "INSERT INTO accountDetail(%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?)";
            String sql = String.format(selectionSql, "detailId", "detailType", "balance", "gift", "orderNumber", "money", "time");
            DatabaseHelper.getInstance().getDatabase("jykPatient")
                    .execSQL(sql, new Object[]{accountDetail.getDetailId(), accountDetail.getDetailType(), accountDetail.getBalance(),
                            accountDetail.getGift(), accountDetail.getOrderNumber(), accountDetail.getMoney(), accountDetail.getTime()});
        }
    }

    /**
     * Returns a raw ArrayList of AccountDetail. On an error it logs the exception and returns the
     * rows read so far, so an empty list can mean either no rows or a failure.
     */
    public ArrayList queryAll() {
        synchronized (DatabaseHelper.getInstance()) {
            ArrayList rs = new ArrayList();
            Cursor cs = null;
            try {
                // The query has no ORDER BY, so the database's own row order decides which rows
                // make up the first 20.
                cs = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery("SELECT * FROM accountDetail", null);
                while (cs.moveToNext()) {
                    // Example: with 25 rows, rows 1 to 20 are added and the 21st pass reaches
                    // break, so the list never holds more than 20 entries.
                    if (rs.size() < 20) {
                        AccountDetail accountDetail = new AccountDetail();
                        accountDetail.setId(cs.getInt(cs.getColumnIndex("id")));
                        accountDetail.setDetailId(cs.getString(cs.getColumnIndex("detailId")));
                        accountDetail.setDetailType(cs.getString(cs.getColumnIndex("detailType")));
                        accountDetail.setBalance(cs.getLong(cs.getColumnIndex("balance")));
                        accountDetail.setGift(cs.getInt(cs.getColumnIndex("gift")));
                        accountDetail.setOrderNumber(cs.getString(cs.getColumnIndex("orderNumber")));
                        accountDetail.setMoney(cs.getInt(cs.getColumnIndex("money")));
                        accountDetail.setTime(cs.getString(cs.getColumnIndex("time")));
                        rs.add(accountDetail);
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.error(tag, "AccountDetailManager->E:" + e.toString());
            } finally {
                // The cursor is closed on both the normal path and the error path. cs is still
                // null if rawQuery itself threw.
                if (cs != null) {
                    cs.close();
                }
            }
            return rs;
        }
    }

    public void deleteAll() {
        synchronized (DatabaseHelper.getInstance()) {
            DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL("DELETE FROM accountDetail");
        }
    }
}
