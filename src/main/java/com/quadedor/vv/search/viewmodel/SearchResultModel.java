/*
 * Runs search-result requests through a lazily created singleton and records timing on the shared
 * SearchTimeReporter. Before the request, a first-page call (offset 1) stamps the request time
 * when the report bean matches the default page id, and any other offset resets the reporter. A
 * first-page call of search type 1 also empties SearchResultUtils.resultList. After the response,
 * the model stamps the response time and stores the URL and server trace id on the instance. It
 * then copies fallback fields into empty primary fields of each returned item and hands the data
 * to the caller. The instance fields hold only the latest response's values.
 */
package com.quadedor.vv.search.viewmodel;

import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.net.SearchApiUrls;
import com.quadedor.vv.search.net.input.SearchResultInput;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.net.output.SearchVideos;
import com.quadedor.vv.search.report.SearchTimeReportBean;
import com.quadedor.vv.search.report.SearchTimeReporter;
import com.quadedor.vv.search.utils.SearchResultUtils;

import java.util.List;
import java.util.UUID;

public class SearchResultModel extends BaseModel {

    public static SearchResultModel instance;
    /**
     * Gets a fresh random UUID for each response that reaches the background hook.
     */
    String requestId;
    String serverTraceId;
    String url;

    private SearchResultModel() {

    }

    public static SearchResultModel getInstance() {
        if (instance == null) {
            synchronized (SearchResultModel.class) {
                if (instance == null) {
                    instance = new SearchResultModel();
                }
            }
        }
        return instance;
    }

    @Override
    public final void loadWithCallback(final ObjectCallback callback, Object input) {
        final SearchResultInput mInput = (SearchResultInput) input;
        final UrlConfig url = SearchApiUrls.searchUrlConfig;
        // The request time is stamped only when the bean belongs to the default page and a click
        // time was recorded. This keeps the timestamps in click, request, response order.
        if (mInput.offset == 1) {
            SearchTimeReporter reporter = SearchTimeReporter.getInstance();
            SearchTimeReportBean reportBean = reporter.reportBean;
            if ((reportBean != null && reportBean.mRequestId != null)) {
                if (reportBean.mRequestId.equals(SearchRequestSingleton.getInstance().defaultPageId)
                        && reportBean.mSearchClickTime != 0) {
                    reportBean.mSearchRequestTime = System.currentTimeMillis();
                }
            }
        } else {
            // Pages past the first reset the reporter, so they do not carry timing from the
            // initial search.
            SearchTimeReporter.getInstance().reset();
        }

        // Only a first page of search type 1 empties the shared result list.
        if(mInput.searchType == 1 && mInput.offset == 1){
            SearchResultUtils.resultList.clear();
        }

        EasyNet.startRequest(url, mInput, new INetCallback<SearchResultOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SearchResultOutput> response) throws NetException {
                // Assigned before the null check, so a rejected response still replaces the
                // previous id.
                requestId = UUID.randomUUID().toString();
                SearchResultOutput mOutPut = response.getData();
                if (mOutPut == null) {
                    throw new NetException(10000);
                }
            }

            @Override
            public void onSuccess(NetResponse<SearchResultOutput> response) {
                SearchTimeReporter reporter = SearchTimeReporter.getInstance();
                // A response that arrives while the app is not in the foreground discards the
                // timing record instead of stamping it.
                if (!ForegroundMonitor.getInstance().inForeground) {
                    reporter.reset();
                } else {
                    SearchTimeReportBean reportBean = reporter.reportBean;
                    if ((reportBean != null
                            && reportBean.mRequestId != null)) {
                        if (reportBean.mRequestId.equals(SearchRequestSingleton.getInstance().defaultPageId)
                                && reportBean.mSearchClickTime != 0) {
                            // The response time is stamped only if a request time exists, so the
                            // report never holds a response without a request.
                            if (reportBean.mSearchRequestTime != 0) {
                                reportBean.mSeearchResponseTime = System.currentTimeMillis();
                            }
                        }
                    }
                }

                // The outer field is named explicitly because the local url in loadWithCallback
                // shadows it.
                SearchResultModel.this.url = response.getUrl();
                serverTraceId = response.getServerTraceId();

                SearchResultOutput response_data = response.getData();
                if (response_data != null) {
                    List<SearchVideos> listVideo = response_data.getData();
                    if(!Utils.isEmpty(listVideo)){
                        // An item can carry its content in either of two field sets. Each block
                        // copies the alternate field into the primary one only when the primary is
                        // null or empty, so values already present are kept. Example: video null
                        // and videoInfo set makes video refer to videoInfo's object.
                        for(SearchVideos listViewItem : listVideo){
                            if(listViewItem.video == null && listViewItem.videoInfo != null){
                                listViewItem.video = listViewItem.videoInfo;
                            }
                            if(Utils.isEmpty(listViewItem.userList)
                                    && !Utils.isEmpty(listViewItem.userItemInfoList)){
                                listViewItem.userList = listViewItem.userItemInfoList;
                            }
                            if(listViewItem.horizontalVideo == null && listViewItem.horizontalVideoInfo != null){
                                listViewItem.horizontalVideo = listViewItem.horizontalVideoInfo;
                            }
                            if(listViewItem.hotVideo != null
                                    && Utils.isEmpty(listViewItem.hotVideo.videos)
                                    && !Utils.isEmpty(listViewItem.hotVideo.videoInfos)){
                                listViewItem.hotVideo.videos = listViewItem.hotVideo.videoInfos;
                            }
                            // User blocks get the same fill for videos and aggregations.
                            if(listViewItem.user != null){
                                if(Utils.isEmpty(listViewItem.user.videos) && !Utils.isEmpty(listViewItem.user.videoBOS)){
                                    listViewItem.user.videos = listViewItem.user.videoBOS;
                                }
                                if(Utils.isEmpty(listViewItem.user.aggregations) && !Utils.isEmpty(listViewItem.user.aggregationsV2)){
                                    listViewItem.user.aggregations = listViewItem.user.aggregationsV2;
                                }
                            }
                        }
                    }
                }

                // Data is forwarded even when its list was null or empty.
                callback.onSuccess(response.getData());
            }
        });
    }
}
