/*
 * Callback interface that receives an item's changed like status.
 */
package com.quadedor.vv.small.likeoberserver;

import androidx.annotation.Keep;

@Keep
public interface IUgcSdkLikeObserver {
    /**
     * 点赞状态回调
     * @param likeInfo 点赞对象信息
     */
    void onLikeStatusChanged(UgcSdkLikedInfo likeInfo);
}
