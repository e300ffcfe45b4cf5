/*
 * Adapter for the image-and-text search list, registering an error-correction row (type 12, built
 * with false) and a user row (type 7) that receives the image host, item listener and search key.
 * Each time any row attaches to the window it reports a page-show event tagged "3".
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.search.adapter.delgate.ErrorCorrectionDelegate;
import com.quadedor.vv.search.adapter.delgate.UserViewDelegate;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.presenterlistener.PresenterScrollListener;
import com.quadedor.vv.search.report.SearchTimeReporter;

/**
 * 搜索 图文 的列表
 */
public final class SearchWordAdapter extends ExposeAdapter<UgcSearchResultBean> {

    /** The page that the error-correction row scrolls. */
    public PresenterScrollListener scrollListener;

    /**
     * Starts with null data. itemClickListener goes only to the error-correction delegate, while
     * the UgcItemListener and search key go to the user delegate.
     */
    public SearchWordAdapter(Context context, RequestHost host, UgcItemListener listener, String searchKey, PresenterScrollListener itemClickListener) {
        super(context, null);
        addItemViewDelegate(12, new ErrorCorrectionDelegate(itemClickListener, false));
        addItemViewDelegate(7, new UserViewDelegate(context, host, listener, searchKey));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Base attach handling runs first, then the report, and this happens on every attach, not
        // once per page.
        super.onViewAttachedToWindow(holder);
        //上报第三个页面展示时间
        SearchTimeReporter.getInstance().reportPageShow("3");
    }
}
