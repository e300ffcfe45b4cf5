/*
 * Holds the shared constants for the SDK: connection result codes and messages, query type
 * numbers, result and error codes, intent action names, key strings and a timeout. Many numbers
 * repeat across groups, such as 1, 2, 3, 4, 5 and 7, so a value only has meaning together with the
 * field or call it is used with.
 */
package com.evmerel.appstore.sdk.utils;

public class Constant {
    public static final int APP_DATA_REQUEST_IP = 1;
    public static final int CALL_DOWNLOAD_APP_FAILED = 2;
    public static final int CALL_DOWNLOAD_APP_SUCCESS = 1;
    public static final String CANCEL_DOWNLOAD_STATUS = "cancel_status";
    /**
     * The connect callbacks test for 1 alone, so 2 and any other value are both treated as
     * failure.
     */
    public static final int CONNECT_FAIL_CODE = 2;
    public static final String CONNECT_FAIL_MSG = "connect_fail";
    public static final int CONNECT_SUCCESS_CODE = 1;
    public static final String CONNECT_SUCCESS_MSG = "success";
    public static final int DATA_TYPE_APP_QUERY_URL_LEGAL = 6;
    /**
     * -1 appears twice, here and as DOMAIN_UNSUPPORT, so a -1 result alone cannot tell the two
     * apart.
     */
    public static final int DEFAULT_ERROR_CODE = -1;
    public static final int DOMAIN_CHECK_FAIL = -2;
    public static final int DOMAIN_CHECK_SUCCESS = 1;
    public static final int DOMAIN_UNSUPPORT = -1;
    public static final String DOWNLOAD_SERVICE_ACTION = "com.evmerel.appstore.openinterface.IServiceInterfaceV2";
    /**
     * These large negative codes keep install and timeout errors apart from the small positive
     * type numbers.
     */
    public static final int INSTALL_FAILED_OTHER = -1100000;
    public static final String INSTALL_SERVICE_ACTION = "com.evmerel.appstore.assist.IAssistAidlInterface";
    public static final String IS_SUPPORT_SILENT_DOWNLOAD = "isSupportSilentDownload";
    public static final String IS_VCARD_USER = "isVCardUser";
    /**
     * These are string values, not ints, so callers must compare them with equals.
     */
    public static final String MULTIPLE_DOWNLOAD = "1";
    public static final String MULTIPLE_DOWNLOAD_CANCEL = "2";
    public static final int QUERY_CANCEL_APP_DOWNLOAD = 5;
    public static final int QUERY_INFO_CANCEL_DOWNLOAD_RESPONSE = 8;
    public static final int QUERY_INFO_PAUSE_DETAIL = 9;
    /**
     * Type 1 is shared with QUERY_INFO_TYPE_DOWNLOAD_PROGRESS and RESULT_TYPE_INSTALL, so check
     * which group of fields a call uses before reusing a number.
     */
    public static final int QUERY_INFO_TYPE_APP_DETAIL = 1;
    public static final int QUERY_INFO_TYPE_BROWSER_DOWNLOAD_APP = 10;
    public static final int QUERY_INFO_TYPE_DOWNLOAD = 2;
    public static final int QUERY_INFO_TYPE_DOWNLOAD_APP = 5;
    public static final int QUERY_INFO_TYPE_DOWNLOAD_PROGRESS = 1;
    public static final int QUERY_INFO_TYPE_DOWNLOAD_STATUS = 2;
    public static final int QUERY_INFO_TYPE_INSERT = 4;
    public static final int QUERY_INFO_TYPE_MULTIPLE_DOWNLOAD = 6;
    public static final int QUERY_INFO_TYPE_PACKAGE_STATUS = 3;
    public static final int QUERY_INFO_TYPE_PUSH_CONFIG = 7;
    /**
     * Type 4 is the value that SupportDownloadCallback sends in its failure reply.
     */
    public static final int QUERY_INFO_TYPE_SUPPORT_DOWNLOAD = 4;
    public static final int QUERY_INFO_TYPE_VCARD_FREE = 3;
    public static final int QUERY_RESUME_FORCE_STOP_DOWNLOAD = 7;
    public static final String RESULT_CODE = "result_code";
    public static final int RESULT_TYPE_INSTALL = 1;
    public static final int RESULT_TYPE_SUPPORT_DECODE = 2;
    /**
     * The unit is set by the code that reads this value.
     */
    public static final long SERVICE_TIME_OUT = 20;
    public static final String STORE_APP_PACKAGE_NAME = "com.evmerel.appstore";
    public static final int TIME_OUT_CODE = -1100001;
}
