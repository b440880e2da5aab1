/*
 * Stores health cards in the healthCard table of the jykPatient database and maps each row to and
 * from a HealthCard, one column per field. Every method locks on the DatabaseHelper singleton, the
 * same monitor DoctorDao uses, so access to this database is serialised across both classes. The
 * two read methods catch their exceptions and return what they have, null or a partial list, while
 * insert, update and deleteAll let SQL errors reach the caller. isProfileComplete builds on
 * getHealthCard, and update relies on the id that an earlier read put into the card.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblelio.mm.common.database.DatabaseHelper;
import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.common.web.StringUtils;

import java.util.ArrayList;

public class HealthCardDao
{
  /**
   * Log tag used only by getAllHealthCards when a read fails.
   */
  private static String TAG = "HealthCardManager";
  private static HealthCardDao instance = null;
  
  /**
   * Class-level synchronized, so concurrent first calls still produce a single instance.
   */
  public static synchronized HealthCardDao getInstance() { if (instance == null) {
      instance = new HealthCardDao();
    }
    return instance;
  }
  
  /**
   * Returns the card whose healthCardId matches, or null when none does or the query throws; with
   * several matches each row overwrites the last, so the final row wins.
   */
  public HealthCard getHealthCard(String healthCardId) {
    synchronized (DatabaseHelper.getInstance())
    {
      Cursor cursor = null;
      HealthCard healthCard = null;
      try
      {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
        // String.valueOf turns a null healthCardId into the text "null", so it matches only a row
        // holding that text instead of failing the bind.
        cursor = sqLiteDatabase.rawQuery("SELECT * FROM healthCard where healthCardId = ?", new String[] { String.valueOf(healthCardId) });
        while (cursor.moveToNext())
        {
          healthCard = new HealthCard();
          healthCard.setId(cursor.getInt(cursor.getColumnIndex("id")));
          healthCard.setHealthCardId(cursor.getString(cursor.getColumnIndex("healthCardId")));
          healthCard.setName(cursor.getString(cursor.getColumnIndex("name")));
          healthCard.setSex(cursor.getString(cursor.getColumnIndex("sex")));
          healthCard.setHeaderPic(cursor.getString(cursor.getColumnIndex("headerPic")));
          healthCard.setRelation(cursor.getString(cursor.getColumnIndex("relation")));
          healthCard.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
          healthCard.setHeight(cursor.getString(cursor.getColumnIndex("height")));
          healthCard.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
          healthCard.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
          healthCard.setAddress(cursor.getString(cursor.getColumnIndex("address")));
          healthCard.setMedicalHis(cursor.getString(cursor.getColumnIndex("medicalHis")));
          healthCard.setMedicalHisPic(cursor.getString(cursor.getColumnIndex("medicalHisPic")));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return healthCard;
    }
  }
  
  /**
   * The id column is not listed, so the stored id comes from the table definition and
   * healthCard.getId() is ignored; read the card back to learn its id before calling update.
   */
  public void insert(HealthCard healthCard)
  {
    synchronized (DatabaseHelper.getInstance())
    {
      String sql = String.format("INSERT INTO healthCard(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { "healthCardId", "name", "sex", "headerPic", "relation", "weight", "height", "birthday", "phone", "address", "medicalHis", "medicalHisPic" });
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      sqLiteDatabase.execSQL(sql, new Object[] { healthCard.getHealthCardId(), healthCard.getName(), healthCard.getSex(), healthCard.getHeaderPic(), healthCard.getRelation(), healthCard.getWeight(), healthCard.getHeight(), healthCard.getBirthday(), healthCard.getPhone(), healthCard.getAddress(), healthCard.getMedicalHis(), healthCard.getMedicalHisPic() });
    }
  }
  
  /**
   * Returns every card in whatever order SQLite yields, since there is no ORDER BY; after an
   * exception the cards mapped so far are returned and the error goes to Logger instead of being
   * printed.
   */
  public ArrayList getAllHealthCards() { synchronized (DatabaseHelper.getInstance())
    {
      Cursor cursor = null;
      ArrayList arrayList = new ArrayList();
      try
      {
        cursor = DatabaseHelper.getInstance().getDatabase("jykPatient").rawQuery("SELECT * FROM healthCard", null);
        while (cursor.moveToNext())
        {
          HealthCard healthCard = new HealthCard();
          healthCard.setId(cursor.getInt(cursor.getColumnIndex("id")));
          healthCard.setHealthCardId(cursor.getString(cursor.getColumnIndex("healthCardId")));
          healthCard.setName(cursor.getString(cursor.getColumnIndex("name")));
          healthCard.setSex(cursor.getString(cursor.getColumnIndex("sex")));
          healthCard.setHeaderPic(cursor.getString(cursor.getColumnIndex("headerPic")));
          healthCard.setRelation(cursor.getString(cursor.getColumnIndex("relation")));
          healthCard.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
          healthCard.setHeight(cursor.getString(cursor.getColumnIndex("height")));
          healthCard.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
          healthCard.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
          healthCard.setAddress(cursor.getString(cursor.getColumnIndex("address")));
          healthCard.setMedicalHis(cursor.getString(cursor.getColumnIndex("medicalHis")));
          healthCard.setMedicalHisPic(cursor.getString(cursor.getColumnIndex("medicalHisPic")));
          arrayList.add(healthCard);
        }
      }
      catch (Exception e)
      {
        Logger.error(TAG, "PatientManager->E:" + e.toString());
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return arrayList;
    }
  }
  
  /**
   * Rewrites all twelve data columns, healthCardId included, of the row matched by id, so the card
   * should come from getHealthCard or getAllHealthCards to carry a real id; with no matching id
   * nothing changes.
   */
  public void update(HealthCard healthCard)
  {
    synchronized (DatabaseHelper.getInstance())
    {
      String sql = String.format("UPDATE healthCard SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?", new Object[] { "healthCardId", "name", "sex", "headerPic", "relation", "weight", "height", "birthday", "phone", "address", "medicalHis", "medicalHisPic", "id" });
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      sqLiteDatabase.execSQL(sql, new Object[] { healthCard.getHealthCardId(), healthCard.getName(), healthCard.getSex(), healthCard.getHeaderPic(), healthCard.getRelation(), healthCard.getWeight(), healthCard.getHeight(), healthCard.getBirthday(), healthCard.getPhone(), healthCard.getAddress(), healthCard.getMedicalHis(), healthCard.getMedicalHisPic(), Integer.valueOf(healthCard.getId()) });
    }
  }
  
  // complete when weight, height and address are all filled in
  public boolean isProfileComplete(String healthCardId) {
    // The nested getHealthCard call locks the same DatabaseHelper monitor again, which Java allows
    // because monitors are reentrant. A card must exist for healthCardId, since the result is used
    // without a null check.
    synchronized (DatabaseHelper.getInstance())
    {
      HealthCard healthCard = getHealthCard(healthCardId);
      String weight = healthCard.getWeight();
      String height = healthCard.getHeight();
      String address = healthCard.getAddress();
      return (!StringUtils.isEmpty(weight)) && (!StringUtils.isEmpty(height)) && (!StringUtils.isEmpty(address));
    }
  }
  
  public void deleteAll() {
    synchronized (DatabaseHelper.getInstance())
    {
      // Removes every card in one statement, whatever its healthCardId.
      String sql = "DELETE FROM healthCard";
      SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase("jykPatient");
      sqLiteDatabase.execSQL(sql);
    }
  }
}
