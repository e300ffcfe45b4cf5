/*
 * Builds a multi-type list of UploaderCollectionBean rows on MultiItemTypeAdapter by registering
 * nine delegates, then closing registration and initializing. Row behavior lives in the delegates.
 * This class only decides which delegates exist and what each receives.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.uploader.uploaderdetail.bean.UploaderCollectionBean;

import handler.ItemClickHandler;

import delegate.CollectionAddDelegate;
import delegate.CollectionCardDelegate;
import delegate.CollectionEmptyDelegate;
import delegate.CollectionFooterDelegate;
import delegate.CollectionHeaderDelegate;
import delegate.CollectionItemDelegate;
import delegate.CollectionMoreDelegate;
import delegate.CollectionSpaceDelegate;
import delegate.CollectionTitleDelegate;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/**
 * 合集列表适配器
 */
public class MineCollectionAdapter extends MultiItemTypeAdapter<UploaderCollectionBean> {

    /**
     * Six delegates receive the ItemClickHandler. The title, space and empty delegates get only
     * the context and RequestHost, the header gets only the handler, and the footer gets the
     * context and handler but no RequestHost.
     */
    public MineCollectionAdapter(Context context, RequestHost activityWrapper, ItemClickHandler handler) {
        super(context);
        addDelegate(new CollectionHeaderDelegate(handler));
        addDelegate(new CollectionItemDelegate(context, activityWrapper, handler));
        addDelegate(new CollectionAddDelegate(context, activityWrapper, handler));
        addDelegate(new CollectionCardDelegate(context, activityWrapper, handler));
        addDelegate(new CollectionMoreDelegate(context, activityWrapper, handler));
        addDelegate(new CollectionTitleDelegate(context, activityWrapper));
        addDelegate(new CollectionSpaceDelegate(context, activityWrapper));
        addDelegate(new CollectionEmptyDelegate(context, activityWrapper));
        addDelegate(new CollectionFooterDelegate(context, handler));
        // Registration is closed only after every delegate is added, and initialize comes last.
        // Every adapter here that registers delegates follows the same order.
        finishDelegateRegistration();
        initialize();
    }

}
