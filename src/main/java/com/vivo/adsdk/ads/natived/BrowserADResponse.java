package com.vivo.adsdk.ads.natived;

import android.view.View;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.Guide;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Browser ad data. The PICTURE_TYPE constants are the values that getPictureType returns.
 */
public interface BrowserADResponse {
    public static final int PICTURE_TYPE_PIC = 1;
    public static final int PICTURE_TYPE_PIC_WEBP = 2;
    public static final int PICTURE_TYPE_GIF = 3;
    public static final int PICTURE_TYPE_GIF_WEBP = 4;
    public static final int PICTURE_TYPE_JSON = 5;
    public static final int PICTURE_TYPE_ZIP = 6;

    /***
     * 获得广告数据模型
     * @return ad model
     */
    public ADModel getADModel();

    /***
     * 获得bottomBar的背景颜色
     * @return ad color
     */
    public String getBackgroundColor();

    /**
     * Whether a shadow is drawn, as reported by the implementation.
     */
    public boolean isShadow();

    /***
     * 获得搜索栏的颜色
     * @return ad color
     */
    public String getSearchColor();

    /***
     * 获得状态栏的颜色
     * @return ad color
     */
    public String getStatusBarColor();

    /***
     * 获使用guide，根据返回数据看是否渲染
     */
    public Guide getGuide();

    /***
     * 获得fileFlag
     * @return file flag
     */
    public int getFileFlag();

    /**
     * 判断类型 webp\gif等
     * @return picture type
     */
    public int getPictureType();

    /**
     * Raw picture data, read according to getPictureType. This may be absent when only
     * getPictureUri is used.
     */
    public ByteBuffer getPictureBytes();

    /**
     * 获取网络图片地址
     * @return picture uri
     */
    public String getPictureUri();

    /**
     * 上报点击数据
     */
    public void onClicked(View v, HashMap<String, String> clickMap);

    /**
     * 上报曝光数据
     */
    public void onExposured(View v, HashMap<String, String> clickMap);

    /**
     * 上报deeplink失败
     */
    public void reoprtDeepLinkFailure(String complianceSwitch);
}
