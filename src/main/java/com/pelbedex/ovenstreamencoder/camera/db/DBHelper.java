/*
 * Stores RTMP URL history in a SQLite table of id, date, URL and stream key. It offers insert,
 * lookup by id, a row count, a newest-first list and delete by id. Each method opens the database
 * through getWritableDatabase. addHistory and deleteHistory close it before returning, while the
 * read methods close only their cursors.
 */
package com.pelbedex.ovenstreamencoder.camera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelbedex.ovenstreamencoder.camera.object.HistoryObject;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "OvenStreamEncoderDB.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "rtmpUrlHistory";
    private static final String KEY_ID = "_id";
    private static final String KEY_DATE = "date";
    private static final String KEY_RTMP_URL = "rtmp_url";
    private static final String KEY_STREAM = "stream_key";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb
                .append("CREATE TABLE " + TABLE_NAME + " (")
                .append(KEY_ID + " INTEGER PRIMARY KEY, ")
                .append(KEY_DATE + " TEXT, ")
                .append(KEY_RTMP_URL + " TEXT, ")
                .append(KEY_STREAM + " TEXT ")
                .append(")");

        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping the table deletes all saved history whenever DATABASE_VERSION rises.
        db.execSQL("DROP TABLE IF EXISTS " +TABLE_NAME);
        onCreate(db);
    }

    // insert
    public void addHistory(HistoryObject object) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DATE, object.getDate());
        values.put(KEY_RTMP_URL, object.getRtmpUrl());
        values.put(KEY_STREAM, object.getStreamKey());

        // insert returns the new row id, or -1 on failure; the result is discarded here.
        sqLiteDatabase.insert(TABLE_NAME, null, values);
        sqLiteDatabase.close();
    }

    // get
    public HistoryObject getHistory(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_ID, KEY_DATE, KEY_RTMP_URL, KEY_STREAM}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // null when no row has this id, for example one already deleted.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // Columns are read by position in the projection order above: 0 id, 1 date, 2 URL, 3
        // stream key. The id comes back as text and is parsed to int.
        HistoryObject history = new HistoryObject(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3));

        cursor.close();

        return history;
    }

    // get all History Size.
    public int getHistorySize() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Fetches every row only to count them; an empty table yields 0.
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    // get all History List.
    public ArrayList<HistoryObject> getHistoryList() {
        ArrayList<HistoryObject> historyList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        // SELECT * returns columns in table order, which matches positions 0 to 3 below, and
        // ordering by _id descending puts the latest insert first. On an empty table moveToFirst
        // fails and the empty list is returned.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " order by _id desc", null);
        if (cursor.moveToFirst()) {
            do {
                HistoryObject history = new HistoryObject(Integer.parseInt(cursor.getString(0)),
                        cursor.getString(1), cursor.getString(2), cursor.getString(3));

                historyList.add(history);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return historyList;
    }

    // delete
    public int deleteHistory(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed: 1 for an existing id and 0 otherwise, since _id is
        // the primary key.
        int count = db.delete(TABLE_NAME, KEY_ID + " = ?", new String[]{String.valueOf(id)});
        db.close();
        return count;
    }
}
