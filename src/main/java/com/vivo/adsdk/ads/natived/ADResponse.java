package com.vivo.adsdk.ads.natived;

import java.util.HashMap;

/**
 * Response of a native ad. Callers report clicks and exposures back through this object.
 */
public interface ADResponse {

    /***
     * 获得adlogo的显示状态
     *
     * @return true就显示，false就不显示
     */
    public boolean isShowAdLogo();

    /***
     * 获得imgUrl
     *
     * @return imgUrl
     */
    public String getImgUrl();

    /***
     * 获得当前PICTURE Dimensions
     *
     * @return 返回当前图片的比例
     */
    public String getPictureDimensions();

    /***
     * 广告被点击后调用
     *
     * @param eventMap 映射关系
     */
    public void onClicked(HashMap<String, String> eventMap);

    /***
     * 广告被曝光后调用
     *
     * @param eventMap 映射关系
     */
    public void onExposured(HashMap<String, String> eventMap);
}
