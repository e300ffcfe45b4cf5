/*
 * Parameters for an ad request, with defaults set per instance and a clone method that gives
 * callers a separate shallow copy to adjust.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.online.CommonParamHolder;

@Keep
public class AdsInput implements Cloneable {
    public int isOStatusMediaOpen = 1; //媒体设置是否接受oStatus。0：不接受 1：接受。
    public int adScene;//广告场景值, 根据业务统计或自定义填写固定的int值
    public String positionId;// 广告位id
    public String appId; //app包名
    public String sourceAppend; //额外字段
    public int refreshCount; //当前会话内，刷新次数
    public int recommendType; //视频预加载(0：不预加载 1：预加载)
    //视频分发渠道
    public String hostEntrance;
    public String videoAppId; //参演的视频渠道信息
    public String videoId; //广告所在的视频Id ，非广告视频信息
    public int loadTime; //广告位打开时间
    public int requestFrom; //1. 刷新，2. 加载首帧， 3. 加载更多
    public String extScene;//广告场景 Ex. "bottomOfView"(品牌广告样式一，下方广告位标识)
    public int autoSlideUp; //尾帧视频自动切库广告(0：不自动滑动 ；1：自动滑动)
    public String biddingJson; //竞价信息
    public String exportAdMaterialRequest;
    public String appstoreSecurityCode;
    /**
     * Starts at 2 rather than 0 in every new instance.
     */
    public int dldStyle = 2; //下载方式
    public String ua = UserAgentUtils.getUserAgent();
    public String parameterJson; //投放请求参数
    public String reqId; //广告请求的唯一标志
    public String location; //定位
    public int gameCenterVersion;
    /**
     * Read from CommonParamHolder's shared instance at construction, so each input carries the
     * first-access time known at that moment.
     */
    public long firstAccessTime = CommonParamHolder.getInstance().getFirstAccessTime();
    public String quickAppPVersionName;
    public int quickAppPVersion;
    public int isFromUploader;//判断是否从桌面Uploader进入 0:不是，1:是（小视频专供）
    public int lockStatus; //手机是否锁屏（0：未锁屏 1：锁屏）
    public String query; //搜索词（搜索词搜索tab子tab作为视频流时传此字段，否则可为空）
    public String ip;

    /**
     * Shallow copy through Object.clone; the String fields are shared but immutable. On
     * CloneNotSupportedException the exception is logged and the original instance is returned
     * instead of a copy.
     */
    @Override
    public Object clone() {
        AdsInput o = this;
        try {
            o = (AdsInput) super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
        }
        return o;
    }
}
