/*
 * Close dialog offering five fixed reasons, the last one being the free-text option. It reports
 * each stage. A page report with code "3" is sent when show is called, and feedback with code "3"
 * is sent on submit. The base dialog's shown hook and reasons-submitted hook add a page report and
 * a feedback report with code "4".
 */
package com.vivo.preview_module.ui.dialogs;

import android.content.Context;

import com.vivo.preview_module.R;

/***
 * 关闭弹窗
 */
public class CloseMagazineSlideDialog extends CloseReasonsCollectBaseDialog {

    public CloseMagazineSlideDialog(Context context, String language, int reportType, CloseCallback callback) {
        super(context, language, reportType, callback);
    }

    @Override
    protected void addReasonItems() {
        addReasonItem(R.string.vivo_magazine_close_reason_uninterested, false, true, false);
        addReasonItem(R.string.vivo_magazine_close_reason_easy_mistake_touch, false, false, false);
        addReasonItem(R.string.vivo_magazine_close_reason_too_much_traffic, false, false, false);
        addReasonItem(R.string.vivo_magazine_close_reason_too_much_ad, false, false, false);
        addReasonItem(R.string.vivo_magazine_close_reason_others, true, false, true);
    }

    @Override
    protected String getOtherReasonTag() {
        return "CloseMagazineSLideDialog";
    }

    @Override
    protected void onSubmit(String selectedReasons, String editReason, String lastExposeCvsMapStr) {
        // The base submit runs before the report, so its handling completes first.
        super.onSubmit(selectedReasons, editReason, lastExposeCvsMapStr);
        reporter.reportFeedback("3", selectedReasons, reportType, editReason, lastExposeCvsMapStr);
    }

    @Override
    protected void onReasonsSubmitted(String selectedReasons, String editReason) {
        super.onReasonsSubmitted(selectedReasons, editReason);
        reporter.reportFeedback("4", selectedReasons, reportType, "", editReason);
    }

    @Override
    protected void onShown() {
        super.onShown();
        reporter.reportPageFeedback("4", reportType);
    }

    @Override
    public void show() {
        // The page report is sent only after the base show call returns.
        super.show();
        reporter.reportPageFeedback("3", reportType);
    }
}
