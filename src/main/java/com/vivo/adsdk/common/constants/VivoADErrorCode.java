/*
 * Defines integer result codes for configuration, loading, request and material-download outcomes,
 * and converts some of them to a second numbering through transferErrorCode. Several names share a
 * value (11, 12 and 13 each appear twice), so a bare number cannot always be traced back to a
 * single meaning.
 */
package com.vivo.adsdk.common.constants;

public class VivoADErrorCode {

    /**
     * 成功
     */
    public static final int SUCCESS = -1;


    /**
     * 参数错误
     */
    public static final  int ERROR_SDK_PARAM = 0x00;

    /**
     * 媒体配置信息拉取失败_非网络问题
     */
    public static final  int ERROR_QUERY_MEDIA_CONFIG_ERROR = 0x05;


    /**
     * 媒体状态为冻结
     */
    public static final  int ERROR_MEDIA_STATUS_FROZEN = 0x06;

    /**
     * 点位状态为冻结
     */
    public static final  int ERROR_POSITION_STATUS_FROZEN = 0x07;


    /**
     * 点位信息为null
     */
    public static final  int ERROR_POSITION_CONFIG_NULL = 0x08;


    /**
     * 点位类型无效
     */
    public static final  int ERROR_POSITION_TYPE_INVALID = 0x09;


    /**
     * 加载超时
     */
    public static final  int ERROR_TIME_OUT = 0x0A;

    /**
     * 加载异常
     */
    public static final  int ERROR_FETCH_AD_EXCEPTION = 0x0B;

    /**
     * 素材下载失败
     */
    public static final  int ERROR_DOWNLOAD_METERIAL = 0x0C;
    /**
     * 非Fresco支持的素材
     */
    public static final  int ERROR_NOT_FRESCO = 0x0D;

    /**
     * 素材下载超时
     */
    public static final  int ERROR_DOWNLOAD_TIMEOUT = 0x0F;

    /**
     * 素材下载失败
     */
    public static final  int ERROR_DOWNLOAD_FAILED = 0x10;

    /**
     * 硬件加速失败
     */
    public static final  int ERROR_AD_HARDAREACCELERATED = 0X11;

    /**
     * 无需加载广告
     */
    public static final  int ERROR_AD_UNNECESSARY = 0X12;

    /**
     * 未知异常
     */
    public static final  int ERROR_AD_LOAD_EXCEPTION = 0X1F;


    /**
     * 广告加载成功
     */
    public static final  int SUCCESS_AD = 100;

    /**
     * 无网络
     */
    public static final  int ERROR_NO_NETWORK = 0x01;

    /**
     * 拉取广告返回为空
     */
    public static final  int ERROR_NON_AD = 0x02;

    /**
     * 无有效广告
     */
    public static final  int ERROR_RESOURCE_NOT_READY = 0x03;

    /**
     * 组件不在可视状态
     */
    public static final  int ERROR_WIDGET_NOT_IN_VISIBILITY_STATE = 0x04;

    /**
     * 广告不支持
     */
    public static final  int ERROR_AD_NOT_SUPPORT = 12;

    /**
     * 无合适的网络
     */
    public static final  int ERROR_NO_SUITABLE_NETWORK = 0X0B;

    /**
     * 请求超时
     */
    public static final  int ERROR_REQUEST_TIMEOUT = 0X0D;
    /**
     * 请求失败
     */
    public static final  int ERROR_REQUEST_FAILED = 0x0E;

    /**
     * 请求参数异常
     */
    public static final  int ERROR_AD_ARGS = 30;

    /**
     * Maps input codes through a switch: 0→5, 3→6, 13→2, 14→1, 15→3 and 16→4, and every other
     * input, such as 1, returns -1. Because ERROR_REQUEST_TIMEOUT and ERROR_NOT_FRESCO are both
     * 13, an input of 13 maps to 2 either way, and adding ERROR_NOT_FRESCO as another case would
     * not compile as a duplicate label.
     */
    public static int transferErrorCode(int msErrorCode){
        // The default branch leaves this starting value, SUCCESS (-1), unchanged.
        int code = SUCCESS;
        switch (msErrorCode) {
            case ERROR_SDK_PARAM:
                code = ERROR_QUERY_MEDIA_CONFIG_ERROR;
                break;
            case ERROR_RESOURCE_NOT_READY:
                code = 6;
                break;
            case ERROR_REQUEST_TIMEOUT:
                code = 2;
                break;
            case ERROR_REQUEST_FAILED:
                code = 1;
                break;
            case ERROR_DOWNLOAD_TIMEOUT:
                code = 3;
                break;
            case ERROR_DOWNLOAD_FAILED:
                code = 4;
                break;

            default:
                break;

        }
        return code;
    }

}
