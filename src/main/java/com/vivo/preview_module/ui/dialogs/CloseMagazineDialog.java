/*
 * Close confirmation whose listener calls carry the report id "close" and whose title comes from a
 * string resource.
 */
package com.vivo.preview_module.ui.dialogs;

import android.content.Context;

import com.vivo.preview_module.R;

/**
 * 关闭杂志锁屏的确认弹窗
 */
public class CloseMagazineDialog extends CloseConfirmDialog {

    public CloseMagazineDialog(Context context, CloseConfirmListener listener) {
        super(context, listener);
        reportId = "close";
    }

    @Override
    protected String getTitle() {
        return context.getString(R.string.vivo_magazine_close_magazine_dialog_title);
    }
}
