/*
 * Translates third-party error codes into the reporting layer's own codes.
 */
package com.quadedor.vv.report.thirdparty;

public abstract class ThirdPartyErrorMapper {

    /**
     * 将第三方错误码映射为上报错误码
     */
    public static int mapErrorCode(int code) {

        // Several source codes share a target; for example, 1402 gives 1. Any unlisted code, zero
        // included, gives 22.
        switch (code) {
            case -6:
                return 14;
            case 1303:
            case 1402:
            case 1404:
                return 1;
            case 1301:
                return 2;
            case 1302:
                return 7;
            case 1313:
                return 25;
            default:
                return 22;
        }
    }
}
