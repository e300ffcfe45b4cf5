package com.vivo.adsdk.ads.info;

import com.vivo.adsdk.ads.AdRequestParams;

/**
 * 信息流广告自定义参数
 */
public class InfoAdSettings extends AdRequestParams {
    private int mAdType=1;//广告类型
    private String mExt = "";//请求中附带的扩展参数
    private boolean mCheck = true;//是否配置校验
    /**
     * Integer.MIN_VALUE is the only value that selects the default timeout. Zero or any other
     * negative value disables the timeout entirely.
     */
    private int mMaxLoadTime=Integer.MIN_VALUE;//最大加载时间，默认 Integer.MIN_VALUE 表示未设置（使用默认超时），非正数表示不设超时，正数为超时时间，单位 ms
    public InfoAdSettings(String positionID, String sourceAppend) {
        super(positionID, sourceAppend);
    }

    /**得到广告类型
     * @return 广告类型
     */
    public int getAdType() {
        return mAdType;
    }

    /**得到请求中附带的扩展参数
     * @return 请求中附带的扩展参数
     */
    public String getExt() {
        return mExt;
    }


    /**得到最大加载时间
     * @return 最大加载时间，默认 Integer.MIN_VALUE 表示未设置（使用默认超时），非正数表示不设超时，正数为超时时间，单位 ms
     */
    public int getMaxLoadTime(){
        return mMaxLoadTime;
    }

    /**是否配置校验
     * @return true 配置校验 false 配置不校验
     */
    public boolean isCheck() {
        return mCheck;
    }

    /**设置广告类型
     * @param adType 广告类型
     */
    public void setAdType(int adType) {
        this.mAdType = adType;
    }

    /**设置是否配置校验
     * @param check 配置校验布尔值
     */
    public void setCheck(boolean check) {
        this.mCheck = check;
    }

    /**设置请求中附带的扩展参数
     * @param ext 请求中附带的扩展参数
     */
    public void setExt(String ext) {
        this.mExt = ext;
    }

    /**设置最大加载时间
     * @param maxLoadTime 最大加载时间，默认 Integer.MIN_VALUE 表示未设置（使用默认超时），非正数表示不设超时，正数为超时时间，单位 ms
     */
    public void setMaxLoadTime(int maxLoadTime){
        // No range check. The value is read in InfoAdImp when the load starts, so changing it
        // after loadAd() has no effect.
        this.mMaxLoadTime=maxLoadTime;
    }
}
