/*
 * Debounces clicks on a view. Subclasses put their handling in onFilterClick, which runs only when
 * at least the block time has passed since the last accepted click; the default block time is 800
 * ms.
 */
package com.vivo.base_library.utils;

import android.view.View;

public abstract class ClickFilterListener implements View.OnClickListener {
    public static final long SHORT_FILTER_TIME = 300L;
    private long mLastClickTime;
    private long mBlockTime;

    public ClickFilterListener() {
        this.mBlockTime = 800L;
    }

    public ClickFilterListener(long blockTime) {
        this.mBlockTime = blockTime;
    }

    public abstract void onFilterClick(View view);

    @Override
    public void onClick(View v) {
        // 若当前时间与上次点击时间差小于预先设定的时间（快速点击），则不执行点击响应
        if (Math.abs(System.currentTimeMillis() - this.mLastClickTime) < this.mBlockTime) {
            return;
        }
        // 反之，将当前时间记为上次点击时间，并执行响应
        this.mLastClickTime = System.currentTimeMillis();
        this.onFilterClick(v);
    }
}
