/*
 * Keeps a local log of click events in the pointLog table and turns stored rows into PointRequest
 * objects. save appends one row; getRecords reads every row, maps the type columns to enums and
 * adds the app version and device id looked up through the held Context; deleteRecord empties the
 * table. Reading removes nothing, and deleteRecord clears every row, including any saved after the
 * last read. Each method opens and closes its own connection through the shared db field.
 */
package com.netease.deals.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.netease.deals.thrift.user.measure.ActiveTypeDetail;
import com.netease.deals.thrift.user.measure.PointRequest;
import com.netease.deals.thrift.user.measure.UserActiveType;
import com.netease.deals.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击日志记录类
 */
public class PointLogDBService {
    private NeteaseDealsDBHelper dbOpenHelper;
    private SQLiteDatabase db;
    /**
     * Kept for the version and device id lookups made for every row in getRecords.
     */
    private Context mContext;

    public PointLogDBService(Context context) {
        dbOpenHelper = new NeteaseDealsDBHelper(context);
        this.mContext = context;
    }

    public void save(int userActiveType, int typeDetail, int activeId, String activeTime) {
        try {
            db = dbOpenHelper.getWritableDatabase();
            String sql = "INSERT INTO pointLog(userActiveType,typeDetail,activeId,activeTime) values(?,?,?,?)";
            db.execSQL(sql, new Object[]{userActiveType, typeDetail, activeId, activeTime});
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有的点击记录
     *
     * @return
     */
    public List<PointRequest> getRecords() {
        Cursor cursor = null;
        try {
            db = dbOpenHelper.getReadableDatabase();
            String sql = "SELECT * From pointLog ";
            cursor = db.rawQuery(sql, new String[]{});
            List<PointRequest> pointRequests = new ArrayList<>();
            while (cursor.moveToNext()) {
                PointRequest pointRequest = new PointRequest();
                pointRequest.setUserActiveType(UserActiveType.findByValue(cursor.getInt(cursor.getColumnIndex("userActiveType"))));
                pointRequest.setTypeDetail(ActiveTypeDetail.findByValue(cursor.getInt(cursor.getColumnIndex("typeDetail"))));
                pointRequest.setActiveId(cursor.getInt(cursor.getColumnIndex("activeId")));
                pointRequest.setActiveTime(cursor.getString(cursor.getColumnIndex("activeTime")));
                // Version and device id are taken at read time, not when the event was saved.
                pointRequest.setVersionId(CommonUtil.getAppVersionCode(mContext));
                pointRequest.setPostId(CommonUtil.getPhoneImei(mContext));
                pointRequests.add(pointRequest);
            }
            return pointRequests;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the return and the exception path, so cursor and connection close
            // either way; after a caught exception the method then returns null.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return null;
    }

    /**
     * 删除数据
     */
    public void deleteRecord() {
        try {
            db = dbOpenHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Deletes all rows with no condition, inside a transaction that commits only if
                // execSQL does not throw.
                db.execSQL("DELETE FROM pointLog");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
