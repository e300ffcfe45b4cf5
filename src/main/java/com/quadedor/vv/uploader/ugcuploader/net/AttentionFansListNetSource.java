/*
 * Loads followed users or fans and reports them through a DataSource2 load callback. loadFans
 * picks the endpoint from the query type and starts an EasyNet request. Failures and empty bodies
 * go to onDataNotAvailable, and other bodies go to onLoaded. For following and newly-followed
 * queries, onPreSuccessInBackground also removes users whose status is not 1 from the response's
 * user list.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;

import java.util.Iterator;
import java.util.List;

/**
 * ClassName:AttentionFansListNetSource
 * Description: 关注列表，粉丝列表，新粉丝数据源
 */

public class AttentionFansListNetSource extends DataSource2 {

    /**
     * queryType picks the endpoint: 0 following, 1 fans, 2 newly followed, 3 new fans. Any other
     * value returns without calling the callback at all.
     */
    public void loadFans(final LoadCallback callback, final AttentionFansQueryInput request) {
        final UrlConfig urlConfig;
        switch (request.queryType) {
            case 1:
                urlConfig = ApiUrls.FANS_LIST_URL;
                break;
            case 0:
                urlConfig = ApiUrls.ATTENTION_LIST_URL;
                break;
            case 2:
                // 新增关注列表
                urlConfig = ApiUrls.NEW_ATTENTION_LIST_URL;
                break;
            case 3:
                // 新粉丝列表
                urlConfig = ApiUrls.NEW_FANS_LIST_URL;
                break;
            default:
                urlConfig = null;
        }
        if (urlConfig == null) {
            return;
        }
        EasyNet.startRequest(urlConfig, request, new INetCallback<AttentionFansQueryOutput>() {

            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }

            @Override
            public void onSuccess(NetResponse<AttentionFansQueryOutput> response) {
                AttentionFansQueryOutput output = response.getData();
                if (output == null) {
                    // A successful response with no body is still treated as a failure, reported
                    // with code 10000, so callers see one failure path.
                    callback.onDataNotAvailable(new NetException(10000));
                    return;
                }
                callback.onLoaded(output);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<AttentionFansQueryOutput> response) {
                // Fan lists (1 and 3) pass through untouched. The filter edits the response's own
                // lists in place rather than copies.
                if ((request.queryType == 0 || request.queryType == 2) && response.getData() != null) {
                    List<UgcUser> users = response.getData().getUsers();
                    List<UgcUser> invalidUsers = response.getData().getInvalidUsers();
                    if (ListUtils.isEmpty(users)) {
                        return;
                    }
                    // Iterator.remove is used because removing through the list while iterating
                    // would throw ConcurrentModificationException. Example for query type 0 with
                    // statuses [1, 0, 1]: users ends as the two status-1 entries and invalidUsers
                    // gains the status-0 one. For type 2 that entry is simply dropped.
                    for (Iterator<UgcUser> iterator = users.iterator(); iterator.hasNext(); ) {
                        UgcUser user = iterator.next();//迭代器遍历
                        if (user.getStatus() != 1) {//用户状态=1是正常
                            if (request.queryType == 0) {//如果是关注列表 显示失效状态
                                invalidUsers.add(user);
                            }
                            iterator.remove();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void select(LoadCallback callback, Object input) {
        // Input must be an AttentionFansQueryInput, or this cast throws ClassCastException.
        loadFans(callback, (AttentionFansQueryInput) input);
    }
}
