/*
 * A close-reasons dialog for rotating wallpapers. It supplies five reason rows, the last being the
 * free-text other reason, and its own MemoryCache key. It also forwards the base class hooks to
 * SettingsReporter. Feedback reports use "1" for the main sheet and "2" for the free-text dialog.
 * Page reports use "1" on show and "2" when the free-text dialog opens.
 */
package com.vivo.preview_module.ui.dialogs;

import android.content.Context;

import com.vivo.preview_module.R;

public class CloseRotateWallpapersDialog extends CloseReasonsCollectBaseDialog {

    public CloseRotateWallpapersDialog(Context context, String title, int from, CloseCallback callback) {
        super(context, title, from, callback);
    }

    @Override
    protected void addReasonItems() {
        addReasonItem(R.string.vivo_magazine_close_reason_uninterested, false, true, false);
        addReasonItem(R.string.vivo_magazine_close_reason_too_much_traffic, false, false, false);
        addReasonItem(R.string.vivo_magazine_close_reason_want_self_wallpapers, false, false, false);
        addReasonItem(R.string.vivo_magazine_close_reason_too_much_ad, false, false, false);
        // Only this row is flagged as other and as last, so it alone gets the widget style and the
        // bottom padding.
        addReasonItem(R.string.vivo_magazine_close_reason_others, true, false, true);
    }

    @Override
    protected String getOtherReasonTag() {
        return "CloseRotateWallpapersDialog";
    }

    @Override
    protected void onSubmit(String buttonType, String closeReasons, String closeOtherReason) {
        super.onSubmit(buttonType, closeReasons, closeOtherReason);
        reporter.reportFeedback("1", buttonType,reportType, closeReasons, closeOtherReason);
    }
    @Override
    protected void onReasonsSubmitted(String buttonType, String closeOtherReason) {
        super.onReasonsSubmitted(buttonType, closeOtherReason);
        reporter.reportFeedback("2", buttonType,reportType, "", closeOtherReason);
    }
    @Override
    protected void onShown () {
        super.onShown();
        reporter.reportPageFeedback("2", reportType);
    }

    @Override
    public void show() {
        super.show();
        reporter.reportPageFeedback("1", reportType);
    }
}
