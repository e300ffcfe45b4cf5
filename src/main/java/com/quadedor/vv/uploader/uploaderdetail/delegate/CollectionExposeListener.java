/*
 * Forwards each batch of exposed collection items to ReportHelper for asynchronous reporting,
 * tagged through a CollectionTraceEventFactory that carries the uploader id given at construction.
 */
package com.quadedor.vv.uploader.uploaderdetail.delegate;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.online.report.ReportHelper;
import com.quadedor.vv.uploader.uploaderdetail.CollectionTraceEventFactory;

import java.util.List;

final class CollectionExposeListener implements ExposeListener {

    final UgcCollectionItemDelegate delegate;
    final String uploaderId;

    CollectionExposeListener(UgcCollectionItemDelegate delegate, String uploaderId) {
        this.delegate = delegate;
        this.uploaderId = uploaderId;
    }

    @Override
    public final void onExpose(List exposeObjectList) {
        // A new factory is built for every batch, so each report carries the uploaderId stored
        // when this listener was created.
        ReportHelper.reportBigDataAsync(exposeObjectList, new CollectionTraceEventFactory(uploaderId));
    }
}
