package com.vivo.preview_module.flow;

import com.quadedor.vv.baselibrary.handler.MainThreadHandler;
import com.vivo.base_library.beans.FlowBaseInfo;
import com.vivo.base_library.beans.interfaces.Adapter;
import com.vivo.base_library.beans.interfaces.IFlowResponseChecker;
import com.vivo.base_library.beans.interfaces.ViewTypeChecker;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a feed from the server into one list that the fragment's recycler adapter shows. The
 * fragment supplies each page's request (getUrl) and turns a response into items (the Adapter);
 * the list object itself never changes, so the recycler adapter can hold it.
 */
public abstract class FlowDataManager {
    private static final String TAG = "FlowDataManager";
    protected final List<FlowBaseInfo> dataList = new ArrayList<>();
    private Adapter adapter;
    private LoadListener loadListener;
    /** The last page put into the list; 0 before the first load. */
    private int loadedPage;
    private boolean loading;
    private boolean released;

    public interface LoadListener {
        void onDataLoaded(boolean noMoreData);

        void onLoadMoreStateChanged(boolean hasMore);
    }

    /** The request for the given 1-based page. */
    public abstract ActivityRequestBuilder.UrlRequest getUrl(int nextIndex);

    public void onDataLoaded() {
    }

    protected void onItemsUpdated(int positionStart, int itemCount) {
    }

    protected void onLoadFailed(int statusCode, String message) {
        LogUtils.w(TAG, "load failed, page " + statusCode + ": " + message);
    }

    protected void onResponse(IFlowResponseChecker responseChecker) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    public List<FlowBaseInfo> getDataList() {
        return dataList;
    }

    /** The last item of the list, whose flag the next page's request carries; null when empty. */
    public FlowBaseInfo getCurrentItem() {
        return dataList.isEmpty() ? null : dataList.get(dataList.size() - 1);
    }

    /** Loads the page after the last one loaded and appends it. */
    public void loadData(Class dataClass, ViewTypeChecker checker) {
        request(loadedPage + 1, dataClass);
    }

    /** Loads the first page again; it replaces the list when it comes. */
    public void refreshData(Class dataClass) {
        request(1, dataClass);
    }

    public void removeItem(FlowBaseInfo item) {
        dataList.remove(item);
    }

    public void appendData(List<? extends FlowBaseInfo> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = dataList.size();
        dataList.addAll(items);
        onItemsUpdated(start, dataList.size());
    }

    public void release() {
        released = true;
        loadListener = null;
    }

    private void request(final int page, Class dataClass) {
        if (loading || released) {
            return;
        }
        ActivityRequestBuilder.UrlRequest request = getUrl(page);
        if (request == null || request.url == null) {
            return;
        }
        loading = true;
        OkHttpProxy.Callback<Object> callback = new OkHttpProxy.Callback<Object>() {
            @Override
            public void onResponse(final Object response) {
                MainThreadHandler.getInstance().post(() -> onPageResponse(page, response));
            }

            @Override
            public void onFailure(final String error) {
                MainThreadHandler.getInstance().post(() -> {
                    loading = false;
                    if (!released) {
                        onLoadFailed(page, error);
                    }
                });
            }
        };
        if (request.formBody != null) {
            OkHttpProxy.get().enequeRequest(request.url, request.formBody, dataClass, callback);
        } else {
            OkHttpProxy.get().enequeRequest(request.url, dataClass, callback);
        }
    }

    private void onPageResponse(int page, Object response) {
        loading = false;
        if (released) {
            return;
        }
        IFlowResponseChecker checker = response instanceof IFlowResponseChecker ? (IFlowResponseChecker) response : null;
        onResponse(checker);
        if (checker == null) {
            onLoadFailed(page, "no response");
            return;
        }
        // An empty page keeps the list as it is and ends the paging: the fragments then show
        // their "no more" tip (nothing new between start and end).
        boolean empty = checker.dataEmpty(page == 1 ? 0 : dataList.size());
        List items = empty || adapter == null ? null : adapter.adapt(response, page);
        int start = page == 1 && !empty ? 0 : dataList.size();
        if (page == 1 && !empty) {
            dataList.clear();
        }
        if (items != null) {
            dataList.addAll(items);
            loadedPage = page;
        }
        onItemsUpdated(start, dataList.size());
        onDataLoaded();
        boolean hasMore = !empty && checker.hasNextPage();
        if (loadListener != null) {
            loadListener.onDataLoaded(!hasMore);
            loadListener.onLoadMoreStateChanged(hasMore);
        }
    }
}
