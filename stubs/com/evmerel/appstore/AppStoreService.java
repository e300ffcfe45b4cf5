// Stand-in for the app store's download service (package com.evmerel.appstore, action
// com.evmerel.appstore.openinterface.IServiceInterfaceV2), an outside app that can't be had here.
// It installs nothing: a download is taken and then reported "not installed" (status 0) with no
// progress; the member (V card) query answers unpaid and silent download unsupported.
package com.evmerel.appstore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.IClientInterface;
import com.evmerel.appstore.openinterface.IDataCallback;
import com.evmerel.appstore.openinterface.IDownloadCallback;
import com.evmerel.appstore.openinterface.IServiceInterfaceV2;
import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.openinterface.SearchData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppStoreService extends Service {
    public static final int STATUS_NOT_INSTALLED = 0;

    final Map<String, IClientInterface> clients = new ConcurrentHashMap<>();
    final Map<String, IDownloadCallback> downloadCallbacks = new ConcurrentHashMap<>();

    private final IServiceInterfaceV2.Stub binder = new IServiceInterfaceV2.Stub() {
        @Override
        public String appDataRequest(int dataType, String value) {
            return "";
        }

        @Override
        public int appRequest(int requestType, PackageData packageData) throws RemoteException {
            if (requestType == 2 && packageData != null) {
                report(packageData.mPackageName);
            }
            return 1;
        }

        @Override
        public void multipleAppRequest(String requestType, String ruleContent, List<PackageData> packageList) throws RemoteException {
            if ("1".equals(requestType) && packageList != null) {
                for (PackageData data : packageList) {
                    report(data.mPackageName);
                }
            }
        }

        @Override
        public void queryPackageInfo(int dataType, String value, IDataCallback callback) throws RemoteException {
            String answer = "";
            if (dataType == 3) {
                answer = "[{\"isVCardUser\":\"0\"}]";
            } else if (dataType == 4 || dataType == 6) {
                answer = "[{\"isSupportSilentDownload\":\"0\"}]";
            }
            if (callback != null) {
                callback.onDataResponse(dataType, answer);
            }
        }

        @Override
        public void registerClientCallBack(String packageName, IClientInterface callback, int unRegister) {
            if (unRegister == 1 || callback == null) {
                clients.remove(packageName);
            } else {
                clients.put(packageName, callback);
            }
        }

        @Override
        public void registerDownloadCallback(String packageName, IDownloadCallback callback, int unRegister) {
            if (unRegister == 1 || callback == null) {
                downloadCallbacks.remove(packageName);
            } else {
                downloadCallbacks.put(packageName, callback);
            }
        }

        @Override
        public void searchAppAccordData(SearchData searchData) {
        }
    };

    void report(String packageName) throws RemoteException {
        for (IClientInterface client : clients.values()) {
            client.syncPackageStatus(packageName, STATUS_NOT_INSTALLED);
        }
        DownloadPackageData data = new DownloadPackageData();
        data.mPackageName = packageName;
        data.mStatus = STATUS_NOT_INSTALLED;
        for (IDownloadCallback callback : downloadCallbacks.values()) {
            callback.onPackageStatusChange(STATUS_NOT_INSTALLED, data);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
