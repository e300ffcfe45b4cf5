/*
 * Presenter that fetches a topic's header data over HTTP and drives a passive view. loadHeadData
 * builds a JSON body holding the topic id and queues an asynchronous request. The callback sends
 * failures and null responses to showLoadError and real data to handleHeadData. Both post their
 * work through ThreadDispatcher to the main thread, so the view is only touched there, whatever
 * thread the callback runs on.
 */
package synolor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.okhttp.SynoLorHeadData;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SynoLorPresenter {
    private static final String TAG = "SynoLorPresenter";
    private Context context;
    private SynoLorView view;


    public SynoLorPresenter(Context context, SynoLorView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 拉取头部专题数据
     */
    public void loadHeadData(int topicId) {
        // -1 means there is no topic; the method returns before any request or view call.
        if (topicId == -1) {
            return;
        }
        String url = new ActivityRequestBuilder(context).getRecTopicUrl();
        // A missing URL also returns without a view update, so the view keeps whatever state it
        // had.
        if (TextUtils.isEmpty(url)) {
            LogUtils2.warn(TAG, "url is null");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("topicId", topicId);
            LogUtils2.debug(TAG, "start load: post url head: " + url);
            OkHttpProxy.get().enequeRequest(url, jsonObj.toString(), SynoLorHeadData.class, new OkHttpProxy.Callback<SynoLorHeadData>() {
                @Override
                public void onFailure(String msg) {
                    LogUtils2.warn(TAG, "request topic error, " + msg);
                    // An empty failure message is replaced with fixed text, so the error log line
                    // is never blank.
                    if (TextUtils.isEmpty(msg)) {
                        showLoadError("response error, msg is null");
                    } else {
                        showLoadError(msg);
                    }
                }

                @Override
                public void onResponse(SynoLorHeadData headData) {
                    LogUtils2.debug(TAG, "response: " + headData);
                    if (headData == null) {
                        showLoadError("response is null");
                    } else {
                        handleHeadData(headData);
                    }
                }
            });
        } catch (JSONException e) {
            // Only a failure while building the body ends here; it is logged, and the view gets no
            // error state.
            LogUtils2.error(TAG, "JSONException " + e);
        }
    }

    /**
     * 解析头部数据
     */
    private void handleHeadData(SynoLorHeadData headData) {
        // The lists are built inside the main-thread runnable, so all parsing and view calls
        // happen together there.
        ThreadDispatcher.getInstance().postMain(new Runnable() {
            @Override
            public void run() {
                List<Integer> ids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                SynoLorHeadData.TopicHeadData data = headData.getData();
                // Missing data ends the same way as a load error: loading hidden, empty page
                // shown.
                if (data == null) {
                    LogUtils2.debug(TAG, "headData is null!");
                    view.hideLoading();
                    view.showEmptyState();
                    return;
                }

                // 设置头部图片
                if (TextUtils.isEmpty(data.getImgUrl())) {
                    LogUtils2.debug(TAG, "headData.getImgUrl is empty!");
                    view.hideLoading();
                } else {
                    LogUtils2.debug(TAG, "headData.getImgUrl" + data.getImgUrl());
                    view.showImage(data.getImgUrl());
                }

                List<SynoLorHeadData.TopicHeadData.RecommendTopicData> list = data.getTopicList();
                // The image and the topic list are handled separately, so an image can be shown
                // together with the empty state.
                if (list == null || list.size() == 0) {
                    LogUtils2.debug(TAG, "headData.getTopicList is empty!");
                    view.showEmptyState();
                } else {
                    // ids and names are filled in step, so index i in both lists refers to the
                    // same topic.
                    for (SynoLorHeadData.TopicHeadData.RecommendTopicData topicData : list) {
                        ids.add(topicData.getTopicId());
                        names.add(topicData.getTopicName());
                    }
                    view.showTopics(ids, names);
                }
            }
        });
    }

    /**
     * 展示错误信息
     */
    private void showLoadError(String msg) {
        // Network failures and null responses end here, on the main thread, with loading hidden
        // and the empty page shown.
        ThreadDispatcher.getInstance().postMain(new Runnable() {
            @Override
            public void run() {
                LogUtils2.warn(TAG, "loadError, " + msg);
                view.hideLoading();
                view.showEmptyState();
            }
        });
    }

    /**
     * 专题view
     */
    public interface SynoLorView {
        /**
         * 显示图片
         */
        void showImage(String url);

        /**
         * 展示头部 TAB
         */
        void showTopics(List topicIds, List topicNames);

        /**
         * 隐藏 loading 框
         */
        void hideLoading();

        /**
         * 显示缺省页
         */
        void showEmptyState();
    }
}
