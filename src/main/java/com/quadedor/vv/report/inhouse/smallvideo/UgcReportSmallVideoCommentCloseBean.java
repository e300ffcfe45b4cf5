package com.quadedor.vv.report.inhouse.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 小视频评论区关闭上报数据
 *
 */
@Keep
public class UgcReportSmallVideoCommentCloseBean extends UgcReportSmallVideoCommentExposureBean {
    /** 退后台 */
    public static final String PAGER_EXIT_BACKGROUND = "1";
    /** 退出当前页 */
    public static final String PAGER_EXIT_PAUSE = "2";
    /** 曝光评论计数 */
    public static int exposeNum = 0;
    /** 发布评论计数 */
    public static int publishNum = 0;
    /**
     * These counters are static, so they are shared by every instance and never reset in this
     * class; whoever reads them must also clear them.
     */
    public static int commentLikeNum = 0 ;
    /**
     * 离开类型 {@see UgcReportSmallVideoCommentCloseBean#PAGER_EXIT_BACKGROUND}
     */
    @SerializedName("leave_type")
    public String leaveType;
    /**
     * 停留时长
     */
    @SerializedName("duration")
    public String duration;
    /**
     * 新曝光评论id数
     */
    @SerializedName("expose_comment_num")
    public String exposeCommentNum;
    /**
     * 新发布评论id数
     */
    @SerializedName("publish_comment_num")
    public String publishCommentNum;
    /**
     * 首次请求
     */
    @SerializedName("first_req")
    public String firstReq;
    /**
     * 位置id
     */
    @SerializedName("pos_id")
    public String posId ;

    /**
     * @param requestId   小视频请求id
     * @param requestTime 小视频请求时间
     * @param algId       算法 id
     * @param contentId   小视频 id
     * @param upId        作者 id
     * @param upSource    作者来源类型
     * @param duration    停留时长
     * @param contentType 小视频类型
     * @param firstReq    首次请求
     * @param posId       位置id
     */
    public UgcReportSmallVideoCommentCloseBean(String requestId, String requestTime, String algId,
                                               String contentId, String upId, String upSource,
                                               String duration, String contentType, String firstReq,
                                               String posId) {
        // The parent constructor takes contentType explicitly, so this class does not get the
        // fixed "1" set by the base bean's six-argument constructor.
        super(requestId, requestTime, algId, contentId, upId, upSource, contentType);
        this.duration = duration;
        this.firstReq = firstReq;
        this.posId = posId;
    }

    /**
     * @param requestId         小视频请求id
     * @param requestTime       小视频请求时间
     * @param algId             算法 id
     * @param contentId         小视频 id
     * @param upId              作者 id
     * @param upSource          作者来源类型
     * @param duration          停留时长
     * @param contentType       小视频类型
     * @param publishCommentNum 发布评论数量
     * @param exposeCommentNum  曝光评论数量
     * @param firstReq          首次请求
     * @param posId             位置id
     */
    public UgcReportSmallVideoCommentCloseBean(String requestId, String requestTime, String algId,
                                               String contentId, String upId, String upSource,
                                               String duration, String contentType, String publishCommentNum,
                                               String exposeCommentNum, String firstReq, String posId) {
        // Same as the shorter constructor, but also fills the publish and expose counts, which
        // stay null otherwise; leaveType is never set by either constructor.
        super(requestId, requestTime, algId, contentId, upId, upSource, contentType);
        this.duration = duration;
        this.publishCommentNum = publishCommentNum;
        this.exposeCommentNum = exposeCommentNum;
        this.firstReq = firstReq;
        this.posId = posId;
    }
}
