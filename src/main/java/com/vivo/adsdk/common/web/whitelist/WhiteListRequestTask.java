/*
 * Decides, on a background thread, whether to fetch the whitelist from the server or load the file
 * cache. It first reads the file_update flag. For connection types 0 and 1 it registers a
 * network-change listener and may load from file. When needRefreshWhitelist holds and no
 * successful response has been recorded, it submits a GET request whose callback finishes the
 * work; otherwise it loads from file if the lists are still defaults and a cache exists.
 */
package com.vivo.adsdk.common.web.whitelist;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.net.request.WebViewWhitelistConfigRequest;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.NetRegisterUtils;
import com.vivo.ic.NetUtils;

/**
 * @Description 域名白名单更新任务
 */
class WhiteListRequestTask implements Runnable {

    final WhiteListManager manager;
    final Context context;

    WhiteListRequestTask(WhiteListManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        boolean fileUpdated;
        // Reads the same store that updateWhiteListFromServer writes, using SharedPreferences when
        // MMKV is not initialized.
        if (MMKVUtils.getInstance().isMMKVInit()) {
            MMKV mmkv = MMKV.mmkvWithID("whitelist_sp_id");
            fileUpdated = mmkv.decodeBool("file_update", false);
        } else {
            SharedPreferences sp = context.getSharedPreferences("whitelist_sp_id", Context.MODE_PRIVATE);
            fileUpdated = sp.getBoolean("file_update", false);
        }

        int netType = NetUtils.getConnectionType(context);
        if (netType == 1 || netType == 0) {
            NetRegisterUtils.from().registerReporterNetworkChangeListener(context.getApplicationContext()); //如果无网保持默认
            if (manager.isDefaultList() && fileUpdated) {
                manager.updateWhitelistFromFile(context);
            }
            return;
        }

        if (manager.needRefreshWhitelist()) {
            // Skips the network once a successful response has set the refreshed flag, even after
            // the refresh interval has elapsed.
            if (manager.getWhiteListRefreshed()) {
                return;
            }
            // Captured now so the callback can tell whether the md5 changed while the request was
            // in flight.
            String md5 = manager.getMd5();
            WebViewWhitelistConfigRequest.from(context)
                    .setUrl(ViVoADRequestUrl.QUERY_WHITELIST_URL)
                    .requestGet()
                    .setRequestCallback(new WhiteListRequestCallback(this, md5, fileUpdated))
                    .submit();
        } else {
            //在间隔内,文件有更新才做，没有更新的话不能保证白名单文件正常
            if (manager.isDefaultList() && fileUpdated) {
                manager.updateWhitelistFromFile(context); //从文件读取，在线程里存储
            }
        }
    }
}
