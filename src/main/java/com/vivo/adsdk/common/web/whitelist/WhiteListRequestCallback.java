/*
 * Handles the server response for a whitelist request started by WhiteListRequestTask. On success
 * it marks the manager as refreshed and off its defaults, and applies the lists when the md5 has
 * changed since the request began. On failure it falls back to the file cache, if one has been
 * written.
 */
package com.vivo.adsdk.common.web.whitelist;

import com.vivo.adsdk.vivohttp.RequestCallback;

import java.util.List;
import java.util.Map;

/**
 * @Description 域名白名单更新回调
 */
class WhiteListRequestCallback implements RequestCallback<Map<Integer, List<String>>> {

    final WhiteListRequestTask task;
    final String md5;
    /**
     * Flag read from storage when the task ran; it tells onFailed that a file cache exists.
     */
    final boolean fileUpdated;

    WhiteListRequestCallback(WhiteListRequestTask task, String md5, boolean fileUpdated) {
        this.task = task;
        this.md5 = md5;
        this.fileUpdated = fileUpdated;
    }

    @Override
    public void onSuccess(Map<Integer, List<String>> resultMap) {
        task.manager.setWhiteListRefreshed(true);
        task.manager.setDefaultList(false);
        // Map keys select each list: 6 hot zone, 3 deeplink blacklist, 2 package whitelist, 1
        // deeplink whitelist, 4 page download, 5 inside download, 7 share.
        if (!md5.equals(task.manager.getMd5()) && resultMap != null) {
            //刷新白名单，保存到member
            task.manager.updateWhiteListFromServer(task.context, resultMap.get(6), resultMap.get(3), resultMap.get(2),
                    resultMap.get(1), resultMap.get(4), resultMap.get(5), resultMap.get(7));
        }
    }

    @Override
    public void onFailed(int errorCode, long exception, String ossTrace) {
        if (task.manager.isDefaultList() && fileUpdated) {
            task.manager.updateWhitelistFromFile(task.context);
        }
    }
}
