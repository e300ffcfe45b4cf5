/*
 * Contract for re-fetching a video's play URL, with the result delivered through RetryCallback as
 * either an updated bean or a NetException.
 */
package com.quadedor.vv.player.model;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.player.PlayerBean;

public interface RetryModel {
    /**
     * 重试
     */
    public abstract void retryPlayInfo(String tag, PlayerBean playerBean, RetryCallback callback);

    public interface RetryCallback {
        public void onSuccess(PlayerBean playerBean);

        public void onError(NetException e);
    }
}
