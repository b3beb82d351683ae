/*
 * Local SQLite storage for the search autocomplete history, kept in a single table with an
 * auto-incremented id and a non-null text column. The framework calls onCreate when the database
 * file is first made and onUpgrade when DATABASE_VERSION rises.
 */
package com.melrelix.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "mydb1.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which erases the
     * stored searches.
     */
    public static final int DATABASE_VERSION = 1 ;

    // AutoComplete
    public static final String TABLE_AUTOCOMPLETEP_SEARCH = "tblsearch";
    public static final String SEARCH_ID = "search_ID";
    public static final String SEARCH = "search";

    public static String db;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds "CREATE TABLE tblsearch(search_ID INTEGER PRIMARY KEY AUTOINCREMENT,search TEXT NOT
     * NULL)" and logs it before running it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // ADD TABLE
        String strSQL = "";
        strSQL += "CREATE TABLE " + TABLE_AUTOCOMPLETEP_SEARCH + "(";
        strSQL += SEARCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,";
        strSQL += SEARCH + " TEXT NOT NULL)";
        Log.d("Table", strSQL);

        db.execSQL(strSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrading keeps no data: the table is dropped and then recreated empty by onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUTOCOMPLETEP_SEARCH);
        onCreate(db);
    }

    /**
     * Returns getWritableDatabase(), which creates or upgrades the file on its first call.
     */
    public SQLiteDatabase openDB(SQLiteDatabase db) {
        return getWritableDatabase();
    }

    @Override
    public synchronized void close()
    {
        super.close();
    }
}
