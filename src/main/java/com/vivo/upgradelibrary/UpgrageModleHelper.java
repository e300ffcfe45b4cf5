package com.vivo.upgradelibrary;

import android.content.Context;

import com.vivo.upgradelibrary.common.bean.Identifier;

/**
 * The upgrade library's entry: the app initialises it once with its context and the device ids
 * (read through the identifier each time they are asked for) that the upgrade queries carry.
 */
public class UpgrageModleHelper {
    private static volatile UpgrageModleHelper sInstance;
    private Context mContext;
    private Identifier mIdentifier;

    public static UpgrageModleHelper getInstance() {
        if (sInstance == null) {
            synchronized (UpgrageModleHelper.class) {
                if (sInstance == null) {
                    sInstance = new UpgrageModleHelper();
                }
            }
        }
        return sInstance;
    }

    public void initialize(Context context, Identifier identifier) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mIdentifier = identifier;
    }

    public Context getContext() {
        return mContext;
    }

    public Identifier getIdentifier() {
        return mIdentifier;
    }
}
