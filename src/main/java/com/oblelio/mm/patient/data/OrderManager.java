/*
 * Reads and writes order rows in the orders table of the jykPatient database, converting between
 * cursor rows and Order objects. Each list covers one orderType, taken from the text of an
 * OrderFilter value, and hides rows whose isDelete is not '0'. Deleting takes two steps:
 * markDeleted flags a whole type, and purgeDeleted later removes the flagged rows. Database calls
 * hold the lock of the object DatabaseHelper.getInstance() returns, the same lock MessageManager
 * takes. The readers log or ignore exceptions and return what they collected, while the writers
 * and the has checks let failures reach the caller.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;

import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.common.database.DatabaseHelper;
import com.oblelio.mm.patient.OrderFilter;

import java.util.ArrayList;

public class OrderManager {
    //============================================constants===========================================
    private static String tag = "OrderManager";

    //============================================fields==============================================
    private static OrderManager instance = null;

    /**
     * Lazily creates the single shared instance; because the method is static synchronized,
     * concurrent first calls cannot each build one.
     */
    public synchronized static OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    //============================================functions===========================================

    public Order findOrder(String orderID, String orderType) {
        synchronized (DatabaseHelper.getInstance()) {
            Order item = null;
            Cursor cursor = null;
            try {
                // An order is identified by orderId and orderType together, so the same orderId
                // can appear once for each type.
                String sql = "SELECT * FROM orders where orderId= ? and orderType = ?";
                // String.valueOf turns a null argument into the text "null", which matches only a
                // row stored with that text.
                cursor = DatabaseHelper.getInstance().getDatabase("jykPatient")
                        .rawQuery(sql, new String[] { String.valueOf(orderID),
                                String.valueOf(orderType) });
                // Each matching row replaces item, so the last row read wins; with no match, null
                // is returned.
                while (cursor.moveToNext()) {
                    item = new Order();
                    // Columns are read by name, so their order in the table does not matter; if a
                    // column is missing, getColumnIndex gives -1, the read fails and control goes
                    // to the catch.
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                    item.setOrderType(cursor.getString(cursor.getColumnIndex("orderType")));
                    item.setOrderStatus(cursor.getString(cursor.getColumnIndex("orderStatus")));
                    item.setServName(cursor.getString(cursor.getColumnIndex("servName")));
                    item.setServDuration(cursor.getString(cursor.getColumnIndex("servDuration")));
                    item.setServType(cursor.getString(cursor.getColumnIndex("servType")));
                    item.setDrAvatar(cursor.getString(cursor.getColumnIndex("drAvatar")));
                    item.setDrName(cursor.getString(cursor.getColumnIndex("drName")));
                    item.setDrPhone(cursor.getString(cursor.getColumnIndex("drPhone")));
                    item.setServTime(cursor.getString(cursor.getColumnIndex("servTime")));
                    item.setServStatus(cursor.getString(cursor.getColumnIndex("servStatus")));
                    item.setRefund(cursor.getString(cursor.getColumnIndex("refund")));
                    item.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                    item.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
                }
            } catch (Exception e) {
                // ignored: the order read so far is returned
            } finally {
                // The cursor is closed whether the loop finished or threw; it stays null only if
                // rawQuery itself failed.
                if (cursor != null) {
                    cursor.close();
                }
            }

            return item;
        }
    }

    public void insert(Order item) {
        synchronized (DatabaseHelper.getInstance()) {

            // add new item
            String sql = String
                    .format("INSERT INTO orders(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            "orderId", "orderType", "orderStatus", "servName", "servDuration",
                            "servType", "drAvatar", "drName", "drPhone", "servTime", "servStatus",
                            "refund", "isDelete", "weight");
            // id is not in the column list, so this call never sets it; the 14 values are bound in
            // the same order as the column names, with isDelete and weight boxed as integers.
            DatabaseHelper.getInstance().getDatabase("jykPatient")
                    .execSQL(sql, new Object[] { item.getOrderId(), item.getOrderType(),
                            item.getOrderStatus(), item.getServName(), item.getServDuration(),
                            item.getServType(), item.getDrAvatar(), item.getDrName(),
                            item.getDrPhone(), item.getServTime(), item.getServStatus(),
                            item.getRefund(), item.getIsDelete(), item.getWeight() });
        }
    }

    public void markDeleted(String orderType) {
        synchronized (DatabaseHelper.getInstance()) {
            // Flags every row of this type, not a single order. The list queries stop returning
            // those rows at once, but the rows stay in the table until purgeDeleted runs.
            String sql = String.format("UPDATE %s SET %s = '1' WHERE %s = ?", "orders", "isDelete",
                    "orderType");
            DatabaseHelper.getInstance().getDatabase("jykPatient")
                    .execSQL(sql, new String[] { String.valueOf(orderType) });
        }
    }

    public ArrayList getAllOrders() {
        synchronized (DatabaseHelper.getInstance()) {
            ArrayList list = new ArrayList();
            Order item = null;
            Cursor cursor = null;
            int limit = 6;

            try {
                // The type text from OrderFilter.all is concatenated into the SQL rather than
                // bound, and ascending weight decides which rows come first.
                String sql = "SELECT * FROM orders where orderType='" + OrderFilter.all.toString()
                        + "' and isDelete ='0' ORDER BY weight";
                cursor = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    // The size is checked before each row is read, so with 9 matching rows six are
                    // added and the loop breaks on the seventh.
                    if (list.size() >= limit) {
                        break;
                    }
                    item = new Order();
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                    item.setOrderType(cursor.getString(cursor.getColumnIndex("orderType")));
                    item.setOrderStatus(cursor.getString(cursor.getColumnIndex("orderStatus")));
                    item.setServName(cursor.getString(cursor.getColumnIndex("servName")));
                    item.setServDuration(cursor.getString(cursor.getColumnIndex("servDuration")));
                    item.setServType(cursor.getString(cursor.getColumnIndex("servType")));
                    item.setDrAvatar(cursor.getString(cursor.getColumnIndex("drAvatar")));
                    item.setDrName(cursor.getString(cursor.getColumnIndex("drName")));
                    item.setDrPhone(cursor.getString(cursor.getColumnIndex("drPhone")));
                    item.setServTime(cursor.getString(cursor.getColumnIndex("servTime")));
                    item.setServStatus(cursor.getString(cursor.getColumnIndex("servStatus")));
                    item.setRefund(cursor.getString(cursor.getColumnIndex("refund")));
                    item.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                    item.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
                    list.add(item);
                }
            } catch (Exception e) {
                // After logging, whatever was collected before the failure is returned.
                Logger.error(tag, "OrderManager->E:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;
        }
    }

    public void updateOrder(Order item) {
        synchronized (DatabaseHelper.getInstance()) {
            // update item
            String sql = String
                    .format("UPDATE orders SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?",
                            "orderId", "orderType", "orderStatus", "servName", "servDuration",
                            "servType", "drAvatar", "drName", "drPhone", "servTime", "servStatus",
                            "refund", "isDelete", "weight", "id");
            // Overwrites all 14 columns of the row whose id equals item.getId(), so any property
            // the caller never set is written as null or 0.
            DatabaseHelper.getInstance().getDatabase("jykPatient")
                    .execSQL(sql, new Object[] { item.getOrderId(), item.getOrderType(),
                            item.getOrderStatus(), item.getServName(), item.getServDuration(),
                            item.getServType(), item.getDrAvatar(), item.getDrName(),
                            item.getDrPhone(), item.getServTime(), item.getServStatus(),
                            item.getRefund(), item.getIsDelete(), item.getWeight(), item.getId() });

        }
    }

    public void purgeDeleted(String orderType) {
        synchronized (DatabaseHelper.getInstance()) {
            // Deletes only rows of this type that markDeleted has already flagged; run before
            // markDeleted, it removes nothing.
            String sql = String.format("DELETE FROM %s WHERE %s = ? AND %s = '1'", "orders",
                    "orderType", "isDelete");
            DatabaseHelper.getInstance().getDatabase("jykPatient")
                    .execSQL(sql, new String[] { String.valueOf(orderType) });
        }
    }

    public void updateOrderStatus(String orderID, String orderStatus) {
        synchronized (DatabaseHelper.getInstance()) {
            // Matches on orderId alone, so every row with this orderId changes, whatever its
            // orderType.
            String sql = String.format("UPDATE %s SET %s = ? WHERE %s = ?", "orders",
                    "orderStatus", "orderId");
            DatabaseHelper.getInstance()
                    .getDatabase("jykPatient")
                    .execSQL(sql,
                            new String[] { String.valueOf(orderStatus), String.valueOf(orderID) });
        }
    }

    public ArrayList getUnpaidOrders() {
        synchronized (DatabaseHelper.getInstance()) {
            ArrayList list = new ArrayList();
            Order item = null;
            Cursor cursor = null;
            int limit = 6;
            try {
                // Rows of the noPay type whose orderStatus is '1' or '6', capped at six and sorted
                // by weight as in getAllOrders.
                String sql = "SELECT * FROM orders where orderType='" + OrderFilter.noPay.toString()
                        + "' and orderStatus in ('1','6') and isDelete ='0' ORDER BY weight";
                cursor = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    if (list.size() >= limit) {
                        break;
                    }

                    item = new Order();
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                    item.setOrderType(cursor.getString(cursor.getColumnIndex("orderType")));
                    item.setOrderStatus(cursor.getString(cursor.getColumnIndex("orderStatus")));
                    item.setServName(cursor.getString(cursor.getColumnIndex("servName")));
                    item.setServDuration(cursor.getString(cursor.getColumnIndex("servDuration")));
                    item.setServType(cursor.getString(cursor.getColumnIndex("servType")));
                    item.setDrAvatar(cursor.getString(cursor.getColumnIndex("drAvatar")));
                    item.setDrName(cursor.getString(cursor.getColumnIndex("drName")));
                    item.setDrPhone(cursor.getString(cursor.getColumnIndex("drPhone")));
                    item.setServTime(cursor.getString(cursor.getColumnIndex("servTime")));
                    item.setServStatus(cursor.getString(cursor.getColumnIndex("servStatus")));
                    item.setRefund(cursor.getString(cursor.getColumnIndex("refund")));
                    item.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                    item.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
                    list.add(item);

                }
            } catch (Exception e) {
                Logger.error(tag, "OrderManager->E:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;
        }
    }

    public void updateServStatus(String orderID, String servStatus) {
        synchronized (DatabaseHelper.getInstance()) {
            // Like updateOrderStatus, this changes every row with the orderId, across all types.
            String sql = String.format("UPDATE %s SET %s = ? WHERE %s = ?", "orders", "servStatus",
                    "orderId");
            DatabaseHelper.getInstance()
                    .getDatabase("jykPatient")
                    .execSQL(sql,
                            new String[] { String.valueOf(servStatus), String.valueOf(orderID) });
        }
    }

    public ArrayList getPaidOrders() {
        synchronized (DatabaseHelper.getInstance()) {
            ArrayList list = new ArrayList();
            Order item = null;
            Cursor cursor = null;
            int limit = 6;
            try {
                // Only the type and the delete flag filter here; orderStatus is not checked.
                String sql = "SELECT * FROM orders where orderType='" + OrderFilter.paid.toString()
                        + "' and isDelete ='0' ORDER BY weight";
                cursor = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    if (list.size() >= limit) {
                        break;
                    }

                    item = new Order();
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                    item.setOrderType(cursor.getString(cursor.getColumnIndex("orderType")));
                    item.setOrderStatus(cursor.getString(cursor.getColumnIndex("orderStatus")));
                    item.setServName(cursor.getString(cursor.getColumnIndex("servName")));
                    item.setServDuration(cursor.getString(cursor.getColumnIndex("servDuration")));
                    item.setServType(cursor.getString(cursor.getColumnIndex("servType")));
                    item.setDrAvatar(cursor.getString(cursor.getColumnIndex("drAvatar")));
                    item.setDrName(cursor.getString(cursor.getColumnIndex("drName")));
                    item.setDrPhone(cursor.getString(cursor.getColumnIndex("drPhone")));
                    item.setServTime(cursor.getString(cursor.getColumnIndex("servTime")));
                    item.setServStatus(cursor.getString(cursor.getColumnIndex("servStatus")));
                    item.setRefund(cursor.getString(cursor.getColumnIndex("refund")));
                    item.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                    item.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
                    list.add(item);

                }
            } catch (Exception e) {
                Logger.error(tag, "OrderManager->E:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    public void updateServTime(String orderID, String servTime) {
        synchronized (DatabaseHelper.getInstance()) {
            // Changes servTime on every row with this orderId, whatever its type.
            String sql = String.format("UPDATE %s SET %s = ? WHERE %s = ?", "orders", "servTime",
                    "orderId");
            DatabaseHelper.getInstance()
                    .getDatabase("jykPatient")
                    .execSQL(sql, new String[] { String.valueOf(servTime), String.valueOf(orderID) });
        }
    }

    public ArrayList getCommentableOrders() {
        synchronized (DatabaseHelper.getInstance()) {
            ArrayList list = new ArrayList();
            Order item = null;
            Cursor cursor = null;
            int limit = 6;
            try {
                // Rows of the comment type whose servStatus is '3'; orderStatus is not checked.
                String sql = "SELECT * FROM orders where orderType='" + OrderFilter.comment.toString()
                        + "' and servStatus = '3' and isDelete ='0' ORDER BY weight";
                cursor = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery(sql, null);
                while  (cursor.moveToNext()) {
                    if (list.size() >= limit) {
                        break;
                    }

                    item = new Order();
                    // isDelete and weight are not read in this loop, so those fields stay 0 in
                    // each returned Order.
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                    item.setOrderType(cursor.getString(cursor.getColumnIndex("orderType")));
                    item.setOrderStatus(cursor.getString(cursor.getColumnIndex("orderStatus")));
                    item.setServName(cursor.getString(cursor.getColumnIndex("servName")));
                    item.setServDuration(cursor.getString(cursor.getColumnIndex("servDuration")));
                    item.setServType(cursor.getString(cursor.getColumnIndex("servType")));
                    item.setDrAvatar(cursor.getString(cursor.getColumnIndex("drAvatar")));
                    item.setDrName(cursor.getString(cursor.getColumnIndex("drName")));
                    item.setDrPhone(cursor.getString(cursor.getColumnIndex("drPhone")));
                    item.setServTime(cursor.getString(cursor.getColumnIndex("servTime")));
                    item.setServStatus(cursor.getString(cursor.getColumnIndex("servStatus")));
                    item.setRefund(cursor.getString(cursor.getColumnIndex("refund")));
                    list.add(item);

                }
            } catch (Exception e) {
                Logger.error(tag, "OrderManager->E:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;
        }
    }

    public boolean hasOrder(String orderID, String orderType) {
        synchronized (DatabaseHelper.getInstance()) {
            // count(*) yields one row, so at most one value is checked. The cursor is closed on
            // both the true and the false path, and a failing rawQuery throws to the caller.
            String sql = "SELECT count(*) FROM orders WHERE orderId = ? AND orderType= ?";
            Cursor cursor = DatabaseHelper
                    .getInstance()
                    .getDatabase("jykPatient")
                    .rawQuery(
                            sql,
                            new String[] { String.valueOf(orderID), String.valueOf(orderType) });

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

    /** The orders getAllOrders holds whose orderStatus is this one (OrderNoPayActivity). */
    public ArrayList getOrdersByStatus(String orderStatus) {
        // Runs without its own lock; getAllOrders takes the lock for the query and this loop then
        // only filters the returned list.
        ArrayList list = new ArrayList();
        // Filters at most the six rows getAllOrders returns. For example, with statuses 1, 1, 4,
        // 6, 1, 4 and orderStatus "1", three orders come back; a null orderStatus argument throws
        // at equals.
        for (Object item : getAllOrders()) {
            if (orderStatus.equals(((Order) item).getOrderStatus())) list.add(item);
        }
        return list;
    }

    public void clearOrders() {
        synchronized (DatabaseHelper.getInstance()) {
            // Removes every order of every type, flagged or not, unlike purgeDeleted.
            DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL("DELETE FROM orders");
        }
    }

    public boolean hasUnpaidOrders() {
        synchronized (DatabaseHelper.getInstance()) {
            // Counts across all types and delete flags, so it can be true while getUnpaidOrders
            // returns nothing, for example for a row with orderStatus '1' whose type is not noPay.
            String sql = "SELECT count(*) FROM orders WHERE orderStatus in ('1','6')";
            Cursor cursor = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery(sql, null);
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

    public boolean hasOrdersToComment() {
        synchronized (DatabaseHelper.getInstance()) {
            // Needs orderStatus '4' as well as servStatus '3', over all types and delete flags,
            // while getCommentableOrders checks the type and servStatus but not orderStatus, so
            // the two need not agree.
            String sql  = "SELECT count(*) FROM orders WHERE orderStatus = '4' and servStatus = '3'";
            Cursor cursor = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery(sql, null);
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
