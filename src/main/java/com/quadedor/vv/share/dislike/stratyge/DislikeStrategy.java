package com.quadedor.vv.share.dislike.stratyge;

import android.content.Context;

import com.quadedor.vv.share.base.model.ShareData;

/**
 * Implementations show a toast, post a DetailedEvent when the share data asks for it, and decide
 * applicability through DislikeConfig.
 */
public interface DislikeStrategy {

    /**
     * 抽象方法，点踩逻辑执行
     *
     * @param shareData 分享数据
     * @param context   上下文
     */
    void execute(ShareData shareData, Context context);

    /**
     * 判断是否适用于特定场景
     *
     * @param shareData 分享数据
     * @return true表示适用
     */
    boolean canHandle(ShareData shareData);

    /** The long-press menu's name for canHandle: whether dislike applies to this share data. */
    default boolean isDislikeSupported(ShareData shareData) {
        return canHandle(shareData);
    }

    /**
     * 判断是否需要命中特殊接口
     *
     * @param shareData 分享数据
     * @return true表示需要命中特殊接口
     */
    boolean isSpecialScene(ShareData shareData);

}
