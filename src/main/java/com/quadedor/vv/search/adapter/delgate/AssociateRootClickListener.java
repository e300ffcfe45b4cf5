/*
 * Handles taps on a suggestion row's root layout with the same steps as
 * AssociateItemClickListener, except that the word is read from the model's sug at click time
 * instead of being captured when the row was bound.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.text.TextUtils;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.model.AssociateModel;
import com.quadedor.vv.search.utils.SearchReportUtils;

import java.util.UUID;

final class AssociateRootClickListener extends BaseClickListener {
    final AssociateNormalViewDelegate delegate;
    final AssociateModel historyInfo;
    final int position;

    AssociateRootClickListener(AssociateNormalViewDelegate delegate, AssociateModel historyInfo, int position) {
        this.delegate = delegate;
        this.historyInfo = historyInfo;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        String text = historyInfo.sug;
        // An empty sug or a missing listener makes the tap do nothing.
        if (null != delegate.listener && !TextUtils.isEmpty(text)) {
            //关键词点击上报pageId
            delegate.sessionId = String.valueOf(UUID.randomUUID());
            // Written before onHistoryClick so code run by that call sees the new page id; the
            // report then sends the same id.
            SearchRequestSingleton.getInstance().defaultPageId = delegate.sessionId;
            delegate.listener.onHistoryClick(text, position);
            SearchReportUtils.reportAssocWordClick(historyInfo.hot, text, position, delegate.keyword, delegate.sessionId);
        }
    }
}
