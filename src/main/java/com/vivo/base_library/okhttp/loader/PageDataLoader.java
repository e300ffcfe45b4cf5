/*
 * Keeps paging state for one endpoint: loadData stamps the current page number into the request
 * parameters and queues the request. The caller feeds results back through appendData,
 * inCreasePageNo and setHasMore. mLastPageNo remembers the page last sent, so a page is requested
 * at most once until the counter moves on.
 */
package com.vivo.base_library.okhttp.loader;

import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.okhttp.req.JsonParams;
import com.vivo.base_library.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class PageDataLoader<R, T> {
    private static final String TAG = "PageDataLoader";
    private final List<T> mDataList = new ArrayList<>();
    private int mCurrentPageNo = 1;
    /**
     * Starts at -1 so the first call, with page 1, passes the repeat guard.
     */
    private int mLastPageNo = -1;
    private boolean mHasMore = true;
    private String url;

    public PageDataLoader(String url) {
        this.url = url;
    }

    public void appendData(List<T> body) {
        mDataList.addAll(body);
    }

    public int getCurrentPageNo() {
        return mCurrentPageNo;
    }

    /**
     * Returns the live list, so holders of it see later appends.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    public String getUrl() {
        return url;
    }

    public void inCreasePageNo() {
        mCurrentPageNo++;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public void loadData(JsonParams params, Class<R> valueType, OkHttpProxy.Callback<R> callback) {
        if (params == null) {
            return;
        }
        if (!mHasMore) {
            LogUtils2.debug(TAG, "loadData !mHasMore");
            return;
        }
        // Example: after page 2 is sent, a second call before inCreasePageNo sees 2 == 2 and sends
        // nothing.
        if (mCurrentPageNo == mLastPageNo) {
            LogUtils2.debug(TAG, "mCurrentPageNo == mLastPageNo");
            return;
        }
        mLastPageNo = mCurrentPageNo;
        params.put("pageNo", mCurrentPageNo);
        LogUtils2.debug(TAG, "loadData: ," +
                "url:" + url +
                ",postJsonParams:" + params);
        OkHttpProxy.get().enequeRequest(url, params.toJsonString(), valueType, callback);
    }

    public void setHasMore(boolean hasMore) {
        this.mHasMore = hasMore;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
