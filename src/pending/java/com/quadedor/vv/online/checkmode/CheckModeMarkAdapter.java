/*
 * Adapter for the mark options that renders every item through one CheckModeMarkDelegate built
 * around the given listener.
 */
package com.quadedor.vv.online.checkmode;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

public class CheckModeMarkAdapter extends MultiItemTypeAdapter<CheckModeMarkBean> {
    public CheckModeMarkAdapter(Context context, CheckModeMarkListener listener) {
        super(context);
        addItemViewDelegate(new CheckModeMarkDelegate(listener));
    }
}
