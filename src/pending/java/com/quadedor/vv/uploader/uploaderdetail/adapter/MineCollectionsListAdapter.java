/*
 * Builds a multi-type list of CollectionBean rows on CommonExposeAdapter by registering seven
 * delegates, then closing registration and initializing.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

import handler.ItemClickHandler;

import delegate.CollectionListCardDelegate;
import delegate.CollectionListEmptyDelegate;
import delegate.CollectionListFooterDelegate;
import delegate.CollectionListHeaderDelegate;
import delegate.CollectionListItemDelegate;
import delegate.CollectionListSpaceDelegate;
import delegate.CollectionListTitleDelegate;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/**
 * 合集列表适配器
 */
public class MineCollectionsListAdapter extends CommonExposeAdapter<CollectionBean> {

    /**
     * Only the header, item and card delegates receive the ItemClickHandler. The empty, title,
     * space and footer delegates get just the context and RequestHost, so here the footer has no
     * handler.
     */
    public MineCollectionsListAdapter(Context context, RequestHost activityWrapper, ItemClickHandler handler) {
        super(context);
        addDelegate(new CollectionListHeaderDelegate(context, activityWrapper, handler));
        addDelegate(new CollectionListItemDelegate(context, activityWrapper, handler));
        addDelegate(new CollectionListEmptyDelegate(context, activityWrapper));
        addDelegate(new CollectionListCardDelegate(context, activityWrapper, handler));
        addDelegate(new CollectionListTitleDelegate(context, activityWrapper));
        addDelegate(new CollectionListSpaceDelegate(context, activityWrapper));
        addDelegate(new CollectionListFooterDelegate(context, activityWrapper));
        finishDelegateRegistration();
        initialize();
    }
}
