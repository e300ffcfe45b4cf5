package com.vivo.adsdk.ads.info;

import android.view.View;

import com.vivo.adsdk.common.model.ADModel;

import java.util.HashMap;
import java.util.List;

/**
 * Every per-ad method takes one of the models from getAdModels(). The implementation ignores
 * models whose UUID and position ID do not match an entry in that list.
 */
public interface InfoAdResponse {

    /**
     * 获取广告数据源
     *
     * @return 广告数据
     */
    List<ADModel> getAdModels();

    /**
     * 广告素材Flag
     *
     * @return 素材Flag
     */
    int getFileFlag(ADModel admodel);

    /**
     * 获取icon链接
     *
     * @return icon链接
     */
    String getIconUrl(ADModel admodel);

    /**
     * 获取跳转链接
     *
     * @return 跳转链接
     */
    String getLinkUrl(ADModel admodel);

    /**
     * 获取广告返回的全部内容
     *
     * @return 全部内容
     */
    String getResponseStr();

    /**
     * 获取文字链文本
     *
     * @return 第一个素材的标题
     */
    String getTextLink(ADModel admodel);

    /**
     * 根据素材Flag判断是否为文字链广告
     *
     * @return true 文字链广告
     */
    boolean isTextLink(ADModel admodel);

    /**
     * 该方法用于上报广告曝光。在广告显示时调用
     *
     * @param view    广告曝光view
     */
    void onExposured(ADModel admodel, View view, String reportBackupUrl,
            HashMap<String, String> thirdPartyReportOuterItem);

    /**
     * Variant without a view: no visibility check and no 2 s throttle, so each call reports again.
     */
    void onExposured(ADModel admodel, String reportBackupUrl, HashMap<String, String> thirdPartyReportOuterItem);

    /**
     * 上报商店跳转失败
     */
    void reoprtDeepLinkFailure(ADModel admodel, String reportBackupUrl);

    /**
     * 调用该方法上报广告客户端点击
     *
     * @param view    广告跳转
     */
    void reportClick(ADModel admodel, View view, String reportBackupUrl, HashMap<String, String> thirdPartyReportOuterItem);

    /**
     * Variant without a view: it does not need an earlier exposure and has no 2 s throttle.
     */
    void reportClick(ADModel admodel, String reportBackupUrl, HashMap<String, String> thirdPartyReportOuterItem);

    /**
     * 上报商店跳转
     */
    void reportDeepLink(ADModel admodel,int resultCode,String detailPage,String adm);

}
