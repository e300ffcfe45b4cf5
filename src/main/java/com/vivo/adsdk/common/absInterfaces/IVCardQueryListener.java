package com.vivo.adsdk.common.absInterfaces;

/**
 * 百变卡片查询接口
 *
 */
public interface IVCardQueryListener {
    /**
     * 当获得百变卡片内容时，调用此方法
     *
     * @param vCard 百变卡片
     */
    void onResponse(String vCard);
}
