package com.oblelio.mm.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * One process-wide holder of the app's database; the DAOs also use the instance as their lock.
 * The first call with a Context keeps the application context, so getDatabase needs none.
 */
public final class DatabaseHelper {

	private static final DatabaseHelper INSTANCE = new DatabaseHelper();
	private Context context;
	private SQLiteDatabase database;
	private String name;

	private DatabaseHelper() {
	}

	public static DatabaseHelper getInstance() {
		return INSTANCE;
	}

	/** Keeps the application context; a new one (a new application) closes the old database. */
	private void setContext(Context ctx) {
		Context app = ctx.getApplicationContext();
		if (app != context) close();
		context = app;
	}

	public synchronized SQLiteDatabase getDatabase(String dbName) {
		if (database == null || !database.isOpen() || !dbName.equals(name)) {
			if (database != null && database.isOpen()) database.close();
			database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			name = dbName;
		}
		return database;
	}

	/** The user_version of the database: 0 when it was just created. */
	public synchronized int getVersion(Context ctx, String dbName) {
		setContext(ctx);
		return getDatabase(dbName).getVersion();
	}

	/** Drops every table, so that the CREATE statements build the current schema. */
	public synchronized void reset(Context ctx, String dbName) {
		setContext(ctx);
		SQLiteDatabase db = getDatabase(dbName);
		ArrayList<String> tables = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name<>'android_metadata'", null);
		while (cursor.moveToNext()) tables.add(cursor.getString(0));
		cursor.close();
		for (String table : tables) db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
	}

	public synchronized void execSqlList(Context ctx, String dbName, ArrayList sqlList) {
		setContext(ctx);
		SQLiteDatabase db = getDatabase(dbName);
		for (Object sql : sqlList) db.execSQL((String) sql);
	}

	/** Stamps the version on the database opened last. */
	public synchronized void setVersion(int version) {
		database.setVersion(version);
	}

	public synchronized void close() {
		if (database != null) database.close();
		database = null;
	}
}
