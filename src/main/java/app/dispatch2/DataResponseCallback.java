/*
 * Binder reply handler for one store query, carrying the JS function name that the reply belongs
 * to. It arrives on a binder thread and re-posts the reply to the manager's mainHandler as a
 * ResponseRunnable.
 */
package app.dispatch2;

import com.evmerel.appstore.openinterface.IDataCallback;
import com.vivo.base_library.utils.LogUtils2;

class DataResponseCallback extends IDataCallback.Stub {
    final AppDownloadManager manager;

    final String jsCallback;

    DataResponseCallback(AppDownloadManager manager, String jsCallback) {
        this.manager = manager;
        this.jsCallback = jsCallback;
    }

    @Override
    public void onDataResponse(int id, String info) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("AppDownLoadManager", "onDataResponse package : type=" + id + ", info=" + info + ", jsCallback="
                    + jsCallback);
        }
        manager.mainHandler.post(new ResponseRunnable(this, id, info));
    }
}
