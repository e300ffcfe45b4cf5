package com.quadedor.vv.uploader.minecollections.delegate;

import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

/** Row whose tap hands an action to the page (collectionType 10007), such as showing more nearby places. */
public class CallbackItemDelegate extends CollectionRowDelegate {

    public interface OnItemActionListener {
        void onAction();
    }

    private final OnItemActionListener listener;

    public CallbackItemDelegate(OnItemActionListener listener) {
        super(null, null, 10007);
        this.listener = listener;
    }

    @Override
    protected void onRowClick(CollectionBean bean, int position) {
        if (listener != null) {
            listener.onAction();
        }
    }
}
