/*
 * Performs one HTTP GET on a worker and hands a successful body to a Callback. run checks the
 * callback, fetchData loads the URL through OkHttpProxy, and the body text is then posted as a
 * separate work item that wraps it in a ByteArrayInputStream and passes it on with the stored
 * type.
 */
package com.vivo.magazine.service_module.onlineconfig;

import android.text.TextUtils;

import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.notification.MagazineAlarmManager;
import okhttp3.Response;

import java.io.ByteArrayInputStream;

public class FunctionFetchTask extends MagazineAlarmManager.AlarmCallback {
    private Callback callback;
    private String url;
    private int type;

    public interface Callback {
        void parseResponseData(ByteArrayInputStream data, int type);
    }

    public FunctionFetchTask(Callback callback, String url, int type) {
        this.callback = callback;
        this.url = url;
        this.type = type;
    }

    @Override
    public void run() {
        if (this.callback == null) {
            LogUtils2.info("FunctionFetchTask", "not fetch data for callback null");
            return;
        }
        fetchData();
    }

    private void fetchData() {
        if (!TextUtils.isEmpty(url)) {
            try {
                final String ret;
                Response response = OkHttpProxy.get().executeRequest(this.url);
                // A body is passed on only for a non-null, successful response; otherwise an
                // existing body is closed, and request failures are logged with no callback.
                if (!(response == null || response.body() == null || !response.isSuccessful())) {
                    ret = response.body().string();
                    if (ret != null) {
                        ThreadDispatcher.getInstance().postWork(new Runnable() {
                            @Override
                            public void run() {
                                // getBytes uses the platform default charset, UTF-8 on Android,
                                // matching the UTF-8 reader used when the JSON reply is parsed.
                                FunctionFetchTask.this.callback.parseResponseData(new ByteArrayInputStream(ret.getBytes()), type);
                            }
                        });
                    }
                } else if (response != null && response.body() != null) {
                    response.body().close();
                }
            } catch (Exception e) {
                LogUtils2.warn("FunctionFetchTask", "insertWallpapers, " + e);
            }
        }
    }
}
