/*
 * Keeps banner rows in the banner table through the shared DatabaseHelper, as a lazily created
 * singleton whose methods all lock on the DatabaseHelper instance. Lookups match on bannerId,
 * while update matches on the row id. isDelete works as a soft-delete flag. markAllDeleted sets it
 * to 1 on every row, and update or insert can write 0 for rows that should stay. deleteMarked then
 * removes the rest, and queryActive returns only rows flagged 0, ordered by weight.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;

import com.oblelio.mm.common.database.DatabaseHelper;
import com.oblelio.mm.common.c.Logger;

import java.util.ArrayList;

public class BannerManager {
    private static String tag = "BannerManager";
    private static BannerManager instance = null;

    public synchronized static BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    public void insert(Banner banner) {
        synchronized (DatabaseHelper.getInstance()) {
            String selectionSql = "INSERT INTO banner(%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?)";
            String sql = String.format(selectionSql, "bannerId", "bannerType", "bannerImage", "bannerUrl", "isDelete", "weight");
            DatabaseHelper.getInstance().getDatabase("jykPatient")
                    .execSQL(sql, new Object[]{banner.getBannerId(), banner.getBannerType(), banner.getBannerImage(),
                            banner.getBannerUrl(), banner.getIsDelete(), banner.getWeight()});
        }
    }

    /**
     * A count query always yields exactly one row, so the loop reads it once and breaks either
     * way. It returns true for any count above zero.
     */
    public boolean hasBanner(String bannerId) {
        synchronized (DatabaseHelper.getInstance()) {
            boolean rs = false;
            // This method has no try block, so an exception from rawQuery reaches the caller
            // instead of being logged.
            Cursor cs = DatabaseHelper.getInstance().getDatabase("jykPatient")
                    .rawQuery("SELECT count(*) FROM banner WHERE bannerId = ?", new String[]{bannerId});
            while (cs.moveToNext()) {
                if (cs.getInt(0) > 0) {
                    rs = true;
                    cs.close();
                    break;
                } else {
                    break;
                }
            }
            if (null != cs) {
                cs.close();
            }
            return rs;
        }
    }

    /**
     * Returns null when no row matches. If several rows share the bannerId, each pass overwrites
     * banner, so the last row read is returned.
     */
    public Banner findById(String bannerId) {
        synchronized (DatabaseHelper.getInstance()) {
            Banner banner = null;
            Cursor cs = DatabaseHelper.getInstance().getDatabase("jykPatient")
                    .rawQuery("SELECT * FROM banner where bannerId = ?", new String[]{String.valueOf(bannerId)});
            while (cs.moveToNext()) {
                banner = new Banner();
                banner.setId(cs.getInt(cs.getColumnIndex("id")));
                banner.setBannerId(cs.getString(cs.getColumnIndex("bannerId")));
                banner.setBannerType(cs.getString(cs.getColumnIndex("bannerType")));
                banner.setBannerImage(cs.getString(cs.getColumnIndex("bannerImage")));
                banner.setBannerUrl(cs.getString(cs.getColumnIndex("bannerUrl")));
                banner.setIsDelete(cs.getInt(cs.getColumnIndex("isDelete")));
                banner.setWeight(cs.getInt(cs.getColumnIndex("weight")));
            }
            if (cs != null) {
                cs.close();
            }
            return banner;
        }
    }

    /**
     * Returns only rows with isDelete 0, lowest weight first. On any error it logs the exception
     * and returns the rows read so far.
     */
    public ArrayList queryActive() {
        synchronized (DatabaseHelper.getInstance()) {
            ArrayList rs = new ArrayList();
            Cursor cs = null;
            try {
                cs = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery("SELECT * FROM banner WHERE isDelete = '0' ORDER BY weight", null);
                while (cs.moveToNext()) {
                    Banner banner = new Banner();
                    banner.setId(cs.getInt(cs.getColumnIndex("id")));
                    banner.setBannerId(cs.getString(cs.getColumnIndex("bannerId")));
                    banner.setBannerType(cs.getString(cs.getColumnIndex("bannerType")));
                    banner.setBannerImage(cs.getString(cs.getColumnIndex("bannerImage")));
                    banner.setBannerUrl(cs.getString(cs.getColumnIndex("bannerUrl")));
                    banner.setIsDelete(cs.getInt(cs.getColumnIndex("isDelete")));
                    banner.setWeight(cs.getInt(cs.getColumnIndex("weight")));
                    rs.add(banner);
                }
            } catch (Exception e) {
                Logger.error(tag, "BannerManager->E:" + e.toString());
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
            return rs;
        }
    }

    /**
     * Matches on the row id, not on bannerId, and leaves bannerId itself unchanged. Only findById
     * and queryActive fill id, and a newly built Banner has id 0, so it matches only a row whose
     * id is 0.
     */
    public void update(Banner banner) {
        synchronized (DatabaseHelper.getInstance()) {
            String editSql = "UPDATE banner SET %s=?, %s=?, %s=?, %s=?, %s=? where %s=?";
            String sql = String.format(editSql, "bannerType", "bannerImage", "bannerUrl", "isDelete", "weight", "id");
            DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL(sql,
                    new Object[]{banner.getBannerType(), banner.getBannerImage(), banner.getBannerUrl(),
                            banner.getIsDelete(), banner.getWeight(), banner.getId()});
        }
    }

    /**
     * After this runs, queryActive returns nothing until some rows are written back with isDelete
     * 0.
     */
    public void markAllDeleted() {
        synchronized (DatabaseHelper.getInstance()) {
            DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL("UPDATE banner SET isDelete = '1'");
        }
    }

    /**
     * Removes every row still flagged 1, including any row that was inserted with isDelete already
     * set to 1.
     */
    public void deleteMarked() {
        synchronized (DatabaseHelper.getInstance()) {
            DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL("DELETE FROM banner WHERE isDelete = '1'");
        }
    }
}
