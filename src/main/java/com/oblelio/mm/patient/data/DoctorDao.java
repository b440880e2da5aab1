/*
 * Stores doctor entries in the doctor table of the jykPatient database and reads them back as
 * Message2 objects, whose general-purpose setters carry the doctor columns (drId in title, drName
 * in content, drLevel in status, drSex in linkUrl, drType in time). Each method locks on the
 * DatabaseHelper singleton first, so these calls run one at a time against any other code locking
 * that object. Rows are grouped by localType, 'list' or 'fav', and only rows with isDelete '0'
 * count as live. Clearing a group takes two calls: a mark method sets isDelete to '1', hiding rows
 * at once, and deleteMarked later removes them.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblelio.mm.common.database.DatabaseHelper;

import java.util.ArrayList;

/**
 * Keeps no fields besides the shared instance; all doctor data lives in the database.
 */
public class DoctorDao
{
  /**
   * Created on the first getInstance call and kept in this static field from then on.
   */
  private static DoctorDao instance = null;
  
  /**
   * Class-level synchronized, so two threads calling at once cannot create two instances.
   */
  public static synchronized DoctorDao getInstance()
  {
    if (instance == null) {
      instance = new DoctorDao();
    }
    return instance;
  }
  
  public Message2 findByDrIdAndType(String drId, String localType)
  {
    // Holding the DatabaseHelper monitor keeps this read from interleaving with the inserts,
    // updates and deletes made through any method here.
    synchronized (DatabaseHelper.getInstance())
    {
      Cursor cursor = null;
      Message2 message2 = null;
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      // String.valueOf on a null String yields the text "null", so a null drId or localType
      // matches only rows holding that literal text instead of failing the bind.
      cursor = sqLiteDatabase.rawQuery("SELECT * FROM doctor where drId = ? and localType = ?", new String[] { String.valueOf(drId), String.valueOf(localType) });
      // Each row overwrites message2, so with several matches the last row the cursor returns
      // wins, and with none the method returns null; drStatus, isDelete and weight are read as
      // ints, the rest as strings.
      while (cursor.moveToNext())
      {
        message2 = new Message2();
        message2.setId(cursor.getInt(cursor.getColumnIndex("id")));
        message2.setTitle(cursor.getString(cursor.getColumnIndex("drId")));
        message2.setContent(cursor.getString(cursor.getColumnIndex("drName")));
        message2.setImageUrl(cursor.getString(cursor.getColumnIndex("drPhone")));
        message2.setStatus(cursor.getString(cursor.getColumnIndex("drLevel")));
        message2.setLinkUrl(cursor.getString(cursor.getColumnIndex("drSex")));
        message2.setTime(cursor.getString(cursor.getColumnIndex("drType")));
        message2.setCount(cursor.getInt(cursor.getColumnIndex("drStatus")));
        message2.setType(cursor.getString(cursor.getColumnIndex("serviceScore")));
        message2.setDesc(cursor.getString(cursor.getColumnIndex("timeScore")));
        message2.setName(cursor.getString(cursor.getColumnIndex("skillScore")));
        message2.setPhone(cursor.getString(cursor.getColumnIndex("commentNum")));
        message2.setAddress(cursor.getString(cursor.getColumnIndex("firstComment")));
        message2.setCity(cursor.getString(cursor.getColumnIndex("headPic")));
        message2.setRemark(cursor.getString(cursor.getColumnIndex("serviceNum")));
        message2.setPrice(cursor.getString(cursor.getColumnIndex("serviceArea")));
        message2.setScore(cursor.getString(cursor.getColumnIndex("experience")));
        message2.setLevel(cursor.getString(cursor.getColumnIndex("isFavorite")));
        message2.setExtra(cursor.getString(cursor.getColumnIndex("localType")));
        message2.setRank(cursor.getInt(cursor.getColumnIndex("isDelete")));
        message2.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
      }
      if (cursor != null) {
        cursor.close();
      }
      return message2;
    }
  }
  
  /**
   * Returns up to ten live 'list' doctors whose drType is '1' or '2', in ascending weight order,
   * as a raw ArrayList of Message2. On any exception the error is printed and the rows built
   * before it are still returned, so an empty list can mean no rows or a failed query.
   */
  public ArrayList getListDoctors(String localType) { synchronized (DatabaseHelper.getInstance())
    {
      Cursor cursor = null;
      ArrayList arrayList = new ArrayList();
      // Table and column names are formatted in as fixed literals and the filter values are
      // literals too, so the query binds no arguments.
      String sql = String.format("SELECT * FROM %s WHERE %s in ('1','2') AND %s='list' AND %s='0' ORDER BY %s", new Object[] { "doctor", "drType", "localType", "isDelete", "weight" });
      try
      {
        // Run inside try so the finally block closes the cursor on every path, including the early
        // break at ten rows.
        cursor = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery(sql, null);
        while (cursor.moveToNext())
        {
          // at most 10 doctors are returned
          if (arrayList.size() >= 10) {
              // With 15 matching rows, the eleventh pass finds size 10 and stops here, so the last
              // five rows are never mapped.
              break;
          }
          Message2 message2 = new Message2();
          message2.setId(cursor.getInt(cursor.getColumnIndex("id")));
          message2.setTitle(cursor.getString(cursor.getColumnIndex("drId")));
          message2.setContent(cursor.getString(cursor.getColumnIndex("drName")));
          message2.setImageUrl(cursor.getString(cursor.getColumnIndex("drPhone")));
          message2.setStatus(cursor.getString(cursor.getColumnIndex("drLevel")));
          message2.setLinkUrl(cursor.getString(cursor.getColumnIndex("drSex")));
          message2.setTime(cursor.getString(cursor.getColumnIndex("drType")));
          message2.setCount(cursor.getInt(cursor.getColumnIndex("drStatus")));
          message2.setType(cursor.getString(cursor.getColumnIndex("serviceScore")));
          message2.setDesc(cursor.getString(cursor.getColumnIndex("timeScore")));
          message2.setName(cursor.getString(cursor.getColumnIndex("skillScore")));
          message2.setPhone(cursor.getString(cursor.getColumnIndex("commentNum")));
          message2.setAddress(cursor.getString(cursor.getColumnIndex("firstComment")));
          message2.setCity(cursor.getString(cursor.getColumnIndex("headPic")));
          message2.setRemark(cursor.getString(cursor.getColumnIndex("serviceNum")));
          message2.setPrice(cursor.getString(cursor.getColumnIndex("serviceArea")));
          message2.setScore(cursor.getString(cursor.getColumnIndex("experience")));
          message2.setLevel(cursor.getString(cursor.getColumnIndex("isFavorite")));
          message2.setExtra(cursor.getString(cursor.getColumnIndex("localType")));
          message2.setRank(cursor.getInt(cursor.getColumnIndex("isDelete")));
          message2.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
          arrayList.add(message2);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return arrayList;
    }
  }
  
  /**
   * Removes the row outright by its id, whatever its localType or isDelete; the int is bound as
   * its decimal string.
   */
  public void deleteById(int id)
  {
    synchronized (DatabaseHelper.getInstance())
    {
      String sql = String.format("DELETE FROM %s where %s=?", new Object[] { "doctor", "id" });
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      sqLiteDatabase.execSQL(sql, new String[] { String.valueOf(id) });
    }
  }
  
  /**
   * Adds a new row using the same field-to-column mapping the readers use. The id column is left
   * out, so the table definition decides it and message2's id is ignored.
   */
  public void insert(Message2 message2)
  {
    synchronized (DatabaseHelper.getInstance())
    {
      String sql = String.format("INSERT INTO doctor(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { "drId", "drName", "drPhone", "drSex", "drType", "drLevel", "drStatus", "serviceScore", "timeScore", "skillScore", "commentNum", "firstComment", "headPic", "serviceNum", "serviceArea", "experience", "isFavorite", "localType", "isDelete", "weight" });
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      // Arguments must match the column list above position by position: drSex (linkUrl) and
      // drType (time) come before drLevel (status), unlike the order the readers set them in.
      sqLiteDatabase.execSQL(sql, new Object[] { message2.getTitle(), message2.getContent(), message2.getImageUrl(), message2.getLinkUrl(), message2.getTime(), message2.getStatus(), Integer.valueOf(message2.getCount()), message2.getType(), message2.getDesc(), message2.getName(), message2.getPhone(), message2.getAddress(), message2.getCity(), message2.getRemark(), message2.getPrice(), message2.getScore(), message2.getLevel(), message2.getExtra(), Integer.valueOf(message2.getRank()), Integer.valueOf(message2.getWeight()) });
    }
  }
  
  /**
   * Overwrites the comment count, the three scores and the first comment on every row with this
   * drId, whether it is a 'list' or a 'fav' row, so both copies of a doctor get the same values.
   */
  public void updateScores(String drId, String commentNum, String serviceScore, String skillScore, String timeScore, String firstComment)
  {
    synchronized (DatabaseHelper.getInstance())
    {
      String sql = String.format("UPDATE %s SET %s = ?,%s = ?,%s = ?,%s = ?,%s = ? WHERE %s = ?", new Object[] { "doctor", "commentNum", "serviceScore", "skillScore", "timeScore", "firstComment", "drId" });
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      sqLiteDatabase.execSQL(sql, new String[] { commentNum, serviceScore, skillScore, timeScore, firstComment, drId });
    }
  }
  
  /**
   * Sets isFavorite on every row with this drId; the boolean is stored as the text "true" or
   * "false", which readers then receive from getLevel.
   */
  public void updateFavorite(String doctorId, boolean isFavorite)
  {
    synchronized (DatabaseHelper.getInstance())
    {
      String sql = String.format("UPDATE %s SET %s = ? WHERE %s = ?", new Object[] { "doctor", "isFavorite", "drId" });
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      sqLiteDatabase.execSQL(sql, new String[] { String.valueOf(isFavorite), String.valueOf(doctorId) });
    }
  }
  
  /**
   * Same mapping, ten-row cap and error handling as getListDoctors, but selects live rows with
   * localType 'fav' whatever their drType.
   */
  public ArrayList getFavoriteDoctors() {
    synchronized (DatabaseHelper.getInstance())
    {
      Cursor cursor = null;
      ArrayList arrayList = new ArrayList();
      // ORDER BY weight is ascending, so the lowest weights make up the ten returned.
      String sql = String.format("SELECT * FROM %s WHERE %s='fav' AND %s='0' ORDER BY %s", new Object[] { "doctor", "localType", "isDelete", "weight" });
      try
      {
        cursor = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery(sql, null);
        while (cursor.moveToNext())
        {
          // at most 10 doctors are returned
          if (arrayList.size() >= 10) {
              break;
          }
          Message2 message2 = new Message2();
          message2.setId(cursor.getInt(cursor.getColumnIndex("id")));
          message2.setTitle(cursor.getString(cursor.getColumnIndex("drId")));
          message2.setContent(cursor.getString(cursor.getColumnIndex("drName")));
          message2.setImageUrl(cursor.getString(cursor.getColumnIndex("drPhone")));
          message2.setStatus(cursor.getString(cursor.getColumnIndex("drLevel")));
          message2.setLinkUrl(cursor.getString(cursor.getColumnIndex("drSex")));
          message2.setTime(cursor.getString(cursor.getColumnIndex("drType")));
          message2.setCount(cursor.getInt(cursor.getColumnIndex("drStatus")));
          message2.setType(cursor.getString(cursor.getColumnIndex("serviceScore")));
          message2.setDesc(cursor.getString(cursor.getColumnIndex("timeScore")));
          message2.setName(cursor.getString(cursor.getColumnIndex("skillScore")));
          message2.setPhone(cursor.getString(cursor.getColumnIndex("commentNum")));
          message2.setAddress(cursor.getString(cursor.getColumnIndex("firstComment")));
          message2.setCity(cursor.getString(cursor.getColumnIndex("headPic")));
          message2.setRemark(cursor.getString(cursor.getColumnIndex("serviceNum")));
          message2.setPrice(cursor.getString(cursor.getColumnIndex("serviceArea")));
          message2.setScore(cursor.getString(cursor.getColumnIndex("experience")));
          message2.setLevel(cursor.getString(cursor.getColumnIndex("isFavorite")));
          message2.setExtra(cursor.getString(cursor.getColumnIndex("localType")));
          message2.setRank(cursor.getInt(cursor.getColumnIndex("isDelete")));
          message2.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
          arrayList.add(message2);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return arrayList;
    }
  }
  
  /**
   * Rewrites the row whose id equals message2.getId(), so message2 must carry the id from an
   * earlier read; if no row has that id, nothing changes.
   */
  public void update(Message2 message2)
  {
    synchronized (DatabaseHelper.getInstance())
    {
      String sql = String.format("UPDATE doctor SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?", new Object[] { "drId", "drName", "drLevel", "drSex", "drType", "drStatus", "serviceScore", "timeScore", "skillScore", "commentNum", "firstComment", "headPic", "serviceNum", "serviceArea", "experience", "isFavorite", "localType", "isDelete", "weight", "id" });
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      // Bind order follows the SET list with the id last for the WHERE clause; the int fields are
      // boxed into the Object array so they bind as integers.
      sqLiteDatabase.execSQL(sql, new Object[] { message2.getTitle(), message2.getContent(), message2.getStatus(), message2.getLinkUrl(), message2.getTime(), Integer.valueOf(message2.getCount()), message2.getType(), message2.getDesc(), message2.getName(), message2.getPhone(), message2.getAddress(), message2.getCity(), message2.getRemark(), message2.getPrice(), message2.getScore(), message2.getLevel(), message2.getExtra(), Integer.valueOf(message2.getRank()), Integer.valueOf(message2.getWeight()), Integer.valueOf(message2.getId()) });
    }
  }
  
  public void markListDeleted(String category)
  {
    synchronized (DatabaseHelper.getInstance())
    {
      // Marks every live 'list' doctor of drType '1' or '2' by setting isDelete to '1';
      // getListDoctors stops returning them at once, and the rows stay in the table until
      // deleteMarked runs.
      String sql = String.format("UPDATE %s SET %s='1' WHERE %s in ('1','2') AND %s='list'", new Object[] { "doctor", "isDelete", "drType", "localType" });
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      sqLiteDatabase.execSQL(sql);
    }
  }
  
  /**
   * Reports whether a live row exists for this drId and localType; rows already marked deleted do
   * not count. Here the arguments are bound as given, without String.valueOf, so both must be
   * non-null.
   */
  public boolean exists(String drId, String localType) {
    synchronized (DatabaseHelper.getInstance())
    {
      Cursor cursor = null;
      String sql = String.format("SELECT count(*) FROM %s WHERE %s=? AND %s=? and %s='0'", new Object[] { "doctor", "drId", "localType", "isDelete" });
      cursor = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery(sql, new String[] { drId, localType });
      while (cursor.moveToNext()) {
        // count(*) always yields exactly one row, so this runs once: a count of 3 returns true and
        // a count of 0 falls through to false.
        int count = cursor.getInt(0);
        if (count > 0) {
          // Closed here because this return skips the close below.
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
   * Marks every 'fav' row, live or not, so getFavoriteDoctors returns none of them until new 'fav'
   * rows are inserted.
   */
  public void markFavoritesDeleted() {
    synchronized (DatabaseHelper.getInstance())
    {
      String sql = String.format("UPDATE %s SET %s='1' WHERE %s='fav'", new Object[] { "doctor", "isDelete", "localType" });
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      sqLiteDatabase.execSQL(sql);
    }
  }
  
  /**
   * Removes every row with isDelete '1' from both groups in one statement, whichever mark method
   * set it.
   */
  public void deleteMarked() {
    synchronized (DatabaseHelper.getInstance())
    {
      String sql = String.format("DELETE FROM %s WHERE %s='1'", new Object[] { "doctor", "isDelete" });
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      sqLiteDatabase.execSQL(sql);
    }
  }
}
