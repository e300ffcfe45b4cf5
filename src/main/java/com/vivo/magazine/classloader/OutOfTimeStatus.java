/*
 * Holds a single process-wide flag recording whether an app with a time limit is present.
 * getInstance lazily creates the one instance with double-checked locking. The flag starts false
 * and changes only through the setter.
 */
package com.vivo.magazine.classloader;

import android.content.Context;

/**
 * 应用限时处理类
 */
public class OutOfTimeStatus {
    /**
     * A plain field, not volatile, so a value written on one thread may not be seen at once on
     * another.
     */
    private boolean mOutOfTimeAppStatus;
    private static volatile OutOfTimeStatus sInstance;
    private OutOfTimeStatus(Context context) {
    }
    public static OutOfTimeStatus getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OutOfTimeStatus.class) {
                if (sInstance == null) {
                    sInstance = new OutOfTimeStatus(context);
                }
            }
        }
        return sInstance;
    }
    /**
     * 是否有时间限制的应用
     */
    public boolean isOutOfTimeAppStatus() {
        return mOutOfTimeAppStatus;
    }
    /**
     * 设置是否有时间限制的应用
     */
    public void setOutOfTimeAppStatus(boolean outOfTimeAppStatus) {
        mOutOfTimeAppStatus = outOfTimeAppStatus;
    }
}
