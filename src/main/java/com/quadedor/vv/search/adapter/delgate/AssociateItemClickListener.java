/*
 * Click handler for one suggestion word. When the owning delegate has a listener and the word is
 * non-empty, it creates a new random session id, stores it as the global default page id, forwards
 * the click and reports it. The text and position are captured when the row is bound.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.text.TextUtils;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.model.AssociateModel;
import com.quadedor.vv.search.utils.SearchReportUtils;

import java.util.UUID;

final class AssociateItemClickListener extends BaseClickListener {

    final AssociateNormalViewDelegate delegate;
    final String text;
    final int position;
    final AssociateModel historyInfo;

    AssociateItemClickListener(AssociateNormalViewDelegate delegate, String text, int position, AssociateModel historyInfo) {
        this.delegate = delegate;
        this.text = text;
        this.position = position;
        this.historyInfo = historyInfo;
    }

    @Override
    public void onSingleClick(View v) {
        // With no listener or an empty word the click does nothing: no new id, no report.
        if (null != delegate.listener && !TextUtils.isEmpty(text)) {
            //关键词点击上报pageId
            delegate.sessionId = String.valueOf(UUID.randomUUID());
            // Stored before onHistoryClick runs, so anything reading defaultPageId during that
            // call already sees the new id.
            SearchRequestSingleton.getInstance().defaultPageId = delegate.sessionId;
            delegate.listener.onHistoryClick(text, position);
            // Reads historyInfo.hot, so historyInfo must be non-null; convert only builds this
            // listener for a non-null model.
            SearchReportUtils.reportAssocWordClick(historyInfo.hot, text, position, delegate.keyword, delegate.sessionId);
        }
    }
}
