/*
 * Creates the ne_deals.db schema that both DB services share: yuyueRecord for reservations and
 * pointLog for click events, each keyed by an autoincrement _id.
 */
package com.netease.deals.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NeteaseDealsDBHelper extends SQLiteOpenHelper {
    private static final String dbName = "ne_deals.db";
    private static final int version = 1;

    /**
     * Fixes the file name and schema version 1 that both services open through this constructor.
     */
    public NeteaseDealsDBHelper(Context context) {
        super(context, dbName, null, version);
    }

    public NeteaseDealsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs only when the database file does not yet exist, so later edits to these statements
     * never reach an existing database unless the version changes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //商品预约记录数据库
        String sql = "CREATE TABLE yuyueRecord(" +
                "_id INTEGER primary key autoincrement," +
                "merchandise_id INTEGER ," +
                "sale_time TEXT" +
                ")";
        db.execSQL(sql);

        //点击日志记录
        String logSql = "CREATE TABLE pointLog(" +
                "_id INTEGER primary key autoincrement," +
                "userActiveType INTEGER," +
                "typeDetail INTEGER," +
                "activeId INTEGER," +
                "activeTime TEXT" +
                ")";
        db.execSQL(logSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
