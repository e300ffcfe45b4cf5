package com.torviria.widget.selection;

import android.widget.CompoundButton;

/**
 * 复选框选中状态（未选、选中、部分选中）变化的回调
 */
public interface OnCheckMultiStatusChangeListener {
    /**
     * @param buttonView 发出变化的 {@link CompoundButton}
     * @param status     当前的选中状态
     */
    void onStatusChanged(CompoundButton buttonView, int status);
}
