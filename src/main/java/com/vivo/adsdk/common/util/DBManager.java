/*
 * Shares one writable SQLiteDatabase between callers through a process-wide singleton and an open
 * counter. init must run first. openDatabase opens through DBHelper only when the count goes from
 * 0 to 1, and closeDatabase closes only when it returns to 0. Example: two opens followed by one
 * close leave the handle open; the second close shuts it.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {
    private static final String TAG = "DBManager";

    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;
    private DBHelper mDBHelper;

    public static DBManager getInstance(){
        return DbManagerHolder.INSTANCE;
    }

    private static class DbManagerHolder{
        public static final DBManager INSTANCE= new DBManager();
    }

    public synchronized void closeDatabase() {
        if(mDBHelper == null){
            VADLog.w(TAG, "not call DBManager init method!!");
            return;
        }

        if(mDatabase == null){
            VADLog.w(TAG, "database has not opened!!");
            return;
        }

        if (mOpenCounter.decrementAndGet() == 0) {
            // 打开计数归零时才关闭
            mDatabase.close();
            mDatabase = null;
        }
    }

    public synchronized void init(Context context){
        mDBHelper = new DBHelper(context.getApplicationContext());
    }

    public synchronized SQLiteDatabase openDatabase() {
        if(mDBHelper == null){
            VADLog.w(TAG, "not call DBManager init method!!");
            return null;
        }

        if(mOpenCounter.incrementAndGet() == 1) {
            // 永远只有一个open
            try {
                mDatabase = mDBHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                // Undoes the count so the next openDatabase retries getWritableDatabase. Without
                // this, the count would stay above zero with no database, and later calls would
                // return null.
                mOpenCounter.decrementAndGet();
                throw e;
            }
        }
        return mDatabase;
    }
}
