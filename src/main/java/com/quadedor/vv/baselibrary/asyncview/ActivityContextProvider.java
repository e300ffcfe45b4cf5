package com.quadedor.vv.baselibrary.asyncview;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 异步布局的上下文: views inflated ahead of time get this wrapper, and reach the page's Activity
 * through getContext().
 */
public class ActivityContextProvider extends ContextWrapper {

    public ActivityContextProvider(Context base) {
        super(base);
    }

    public Context getContext() {
        return getBaseContext();
    }
}
