/*
 * Stores reservation records in the yuyueRecord table, each row pairing a merchandise id with a
 * sale time string, and lets callers list, filter and delete them. Every method opens its own
 * connection from the helper, keeps it in the shared db field, and closes it before returning, so
 * no connection stays open between calls. On a caught exception the query methods print it and
 * return null instead of a list. Nothing stops the same id being saved twice, so ids can repeat in
 * results.
 */
package com.netease.deals.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DealsDBService {

    private NeteaseDealsDBHelper dbOpenHelper;
    private SQLiteDatabase db;

    public DealsDBService(Context context) {
        dbOpenHelper = new NeteaseDealsDBHelper(context);
    }

    /**
     * 保存到数据库中
     *
     * @param merchandiseId
     * @param saleTime
     */
    public void save(int merchandiseId, String saleTime) {
        // Only SQLException is caught here; other runtime exceptions from opening or inserting
        // reach the caller.
        try {
            db = dbOpenHelper.getWritableDatabase();
            String sql = "INSERT INTO yuyueRecord(merchandise_id,sale_time) values(?,?)";
            db.execSQL(sql, new Object[]{merchandiseId, saleTime});
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有本地预约的商品ID
     *
     * @return
     */
    public List<Integer> getRecords() {
        try {
            db = dbOpenHelper.getReadableDatabase();
            String sql = "SELECT * From yuyueRecord ";
            Cursor cursor = db.rawQuery(sql, new String[]{});
            List<Integer> records_id = new ArrayList<>();
            // An empty table gives an empty list, not null; null comes only from the catch below.
            while (cursor.moveToNext()) {
                Integer merchandiseId = cursor.getInt(cursor.getColumnIndex("merchandise_id"));
                records_id.add(merchandiseId);
            }
            cursor.close();
            db.close();
            return records_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据上架时间获取本地商品id
     * @param saletime 上架时间
     * @return
     */
    public List<Integer> getRecordsBySaleTime(String saletime) {
        try {
            db = dbOpenHelper.getReadableDatabase();
            String sql = "SELECT * From yuyueRecord where sale_time=?";
            // Matches sale_time exactly as text, so the argument must use the same string format
            // passed to save.
            Cursor cursor = db.rawQuery(sql, new String[]{saletime});
            List<Integer> records_id = new ArrayList<>();
            while (cursor.moveToNext()) {
                Integer merchandiseId = cursor.getInt(cursor.getColumnIndex("merchandise_id"));
                records_id.add(merchandiseId);
            }
            cursor.close();
            db.close();
            return records_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除本地数据
     *
     * @param merchandiseId
     */
    public void deleteRecord(Integer merchandiseId) {
        try {
            db = dbOpenHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Removes every row with this merchandise id, not just one.
                db.execSQL("DELETE FROM yuyueRecord where merchandise_id=?", new Integer[]{merchandiseId});
                // Without this mark, endTransaction below rolls the delete back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据上架时间批量删除本地数据
     *
     * @param SaleTime 上架时间
     */
    public void deleteRecordBySaleTime(String SaleTime) {
        try {
            db = dbOpenHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Deletes every row whose sale_time is less than or equal to the argument, not
                // only equal ones, comparing as text: with rows "10" and "12", passing "11"
                // removes only "10".
                db.delete("yuyueRecord", "sale_time<=?", new String[]{SaleTime});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
