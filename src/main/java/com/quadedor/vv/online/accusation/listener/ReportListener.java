/*
 * Callbacks for a report form: the chosen category with its position, edited text with a validity
 * flag, and the submit control's enabled state, loading state and icon resource.
 */
package com.quadedor.vv.online.accusation.listener;

import com.quadedor.vv.online.accusation.bean.AccusationCaseGroup;

public interface ReportListener {
    void onCategorySelected(int position, AccusationCaseGroup bean);

    void onContentChanged(String content, boolean isValid);

    void onSubmitStateChanged(boolean enable, boolean isLoading, int iconResId);
}
