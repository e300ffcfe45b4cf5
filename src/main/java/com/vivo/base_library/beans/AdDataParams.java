/*
 * Replaces placeholder macros in ad report URLs with device and request values. initParams fills a
 * map from each macro to its value. replaceMacroParam then substitutes every macro it finds a
 * value for, inserts the current time for the three timestamp macros and, when the flag is
 * FLAG_LOCAL_SERVER, appends a signature as an s parameter. replaceDislikeUrl first swaps the
 * dislike macro for a given id and then always signs. A macro with no map entry stays in the URL,
 * so initParams and addClickParams must run before replacement for their values to appear.
 */
package com.vivo.base_library.beans;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SecurityCipherWrapper;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description : 替换宏参数的类
 */
public class AdDataParams {

    private static final String REQUEST_ID = "__REQUESTID__";
    /**
     * The macro is the literal text ord=, and its value also starts with ord=, so a URL containing
     * ord=&x becomes ord=k3Fq9aZ1&x with the random string inserted after the equals sign.
     */
    private static final String ORD = "ord=";
    private static final String IP = "__IP__";
    private static final String OS = "__OS__";
    private static final String IMEI = "__IMEI__";
    private static final String TIME_STAMP = "__TS__";
    //点击时间宏
    public static final String CLICK_TIME_STAMP = "__CLICKTS__";
    //曝光时间宏
    public static final String SHOW_TIME_STAMP = "__SHOWTS__";
    private static final String AAID = "__AAID__";
    private static final String OAID = "__OAID__";
    private static final String VAID = "__VAID__";
    private static final String CLICK_AREA = "__CLICKAREA__";
    private static final String DISLIKE = "__DISLIKE__";
    private static final String CLICK_X = "__X__";
    private static final String CLICK_Y = "__Y__";
    public static final int FLAG_LOCAL_SERVER = 1;
    /**
     * A map key, not a URL macro: the IMEI macro is replaced with the value stored under this key,
     * not the one stored under IMEI.
     */
    private static final String KEY_IMEI_MD5 = "key_imei_md5";
    private static final int RANDOM_MIN = 8;
    private static final int RANDOM_MAX = 15;

    //key：宏，value：宏对应的实际参数
    private ConcurrentHashMap<String, String> mDefines;

    public AdDataParams() {
        mDefines = new ConcurrentHashMap<>();
    }

    /**
     * 添加一个宏及其对应的实际参数
     *
     * @param define 一个宏
     * @param dest   宏对应的实际参数
     */
    private void addParam(String define, String dest) {
        mDefines.put(define, dest);
    }

    /**
     * Stored as decimal strings; a second call overwrites the previous click's values.
     */
    public void addClickParams(int area, int x, int y) {
        addParam(CLICK_AREA, String.valueOf(area));
        addParam(CLICK_X, String.valueOf(x));
        addParam(CLICK_Y, String.valueOf(y));
    }

    /**
     * 初始化宏及其对应的实际参数
     *
     * @param context 上下文
     */
    public void initParams(Context context) {
        // Android
        addParam(OS, "0");

        // IMEI
        String imei = CommonUtil2.getDeviceIdentifier(context);
        addParam(IMEI, imei);

        //aaid
        String aaid = CommonUtil2.getAaid(context);
        addParam(AAID, aaid);

        //oaid
        String oaid = CommonUtil2.getOaid(context);
        addParam(OAID, oaid);

        //vaid
        String vaid = CommonUtil2.getVaid(context);
        addParam(VAID, vaid);


        //IMEI md5
        addParam(KEY_IMEI_MD5, "");

        // ord随机数
        String randomString = getStringRandom();
        String ord = "ord=" + randomString;
        addParam(ORD, ord);

        // 请求id
        String requestId = UUID.randomUUID().toString();
        // A new random UUID on each initParams call, so calling it again gives later URLs a new
        // request id.
        addParam(REQUEST_ID, requestId);

        // IP
        String localIp = CommonUtil2.getLocalIp(context);
        addParam(IP, localIp);
    }

    /**
     * 替换关闭类型的宏参数（URL）
     *
     * @param url               url
     * @param formatedDislikeId 等于对应的关闭类型参数
     * @param context           上下文
     * @return 替换宏之后的关闭URL
     */
    public String replaceDislikeUrl(String url, String formatedDislikeId, Context context) {
        // Empty input gives an empty string here, whereas replaceMacroParam returns null for the
        // same input.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // 关闭url处理
        String dislikeUrl = url.contains(DISLIKE) ? url.replace(DISLIKE, formatedDislikeId) : url;
        return replaceMacroParam(dislikeUrl, FLAG_LOCAL_SERVER, context);
    }

    /**
     * 用于将Url中的宏参数替换成实际参数
     *
     * @param urlContent 含宏参数的Url
     * @param flag       为FLAG_LOCAL_SERVER时对结果进行签名
     * @param context    上下文
     * @return 替换宏之后的Url
     */
    public String replaceMacroParam(String urlContent, int flag, Context context) {
        if (TextUtils.isEmpty(urlContent)) {
            return null;
        }
        String replaceUrl = null;
        // 宏替换的情况
        LogUtils2.debug("DataReporter", "define replace before : ");
        // 替换常规参数
        replaceUrl = replace(urlContent, OS, OS);
        replaceUrl = replace(replaceUrl, IMEI, KEY_IMEI_MD5);
        replaceUrl = replace(replaceUrl, REQUEST_ID, REQUEST_ID);
        replaceUrl = replace(replaceUrl, ORD, ORD);
        //点击参数
        replaceUrl = replace(replaceUrl, CLICK_AREA, CLICK_AREA);
        replaceUrl = replace(replaceUrl, CLICK_X, CLICK_X);
        replaceUrl = replace(replaceUrl, CLICK_Y, CLICK_Y);
        replaceUrl = replace(replaceUrl, IP, IP);
        replaceUrl = replace(replaceUrl, AAID, AAID);
        replaceUrl = replace(replaceUrl, OAID, OAID);
        replaceUrl = replace(replaceUrl, VAID, VAID);
        // The clock is read once per call, so the standard, click and show timestamp macros in one
        // URL all get the same millisecond value.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        if (replaceUrl.contains(TIME_STAMP)) {
            replaceUrl = replaceUrl.replace(TIME_STAMP, timeStamp);
        }
        if (replaceUrl.contains(CLICK_TIME_STAMP)) {
            replaceUrl = replaceUrl.replace(CLICK_TIME_STAMP, timeStamp);
        }
        if (replaceUrl.contains(SHOW_TIME_STAMP)) {
            replaceUrl = replaceUrl.replace(SHOW_TIME_STAMP, timeStamp);
        }
        LogUtils2.debug("DataReporter", "define replace after : ");
        // Signing comes last so that the signature covers the fully substituted URL; any other
        // flag value returns the URL unsigned.
        if (flag == FLAG_LOCAL_SERVER) {
            replaceUrl = signUrl(replaceUrl, context);
        }
        return replaceUrl;
    }

    private String replace(String url, String define, String key) {
        // If the map has no value for the key, the macro is left in the URL as it is.
        if (url.contains(define)) {
            String value = mDefines.get(key);
            if (value != null) {
                url = url.replace(define, value);
            }
        }
        return url;
    }

    /**
     * 对上报Url进行签名
     *
     * @param urlContent 原生Url
     * @param context    上下文
     * @return 本地服务器上签名后的Url
     */
    private String signUrl(String urlContent, Context context) {
        if (TextUtils.isEmpty(urlContent)) {
            return urlContent;
        }
        SecurityCipherWrapper wrapper = SecurityCipherWrapper.getInstance(context);
        String key = wrapper.escapeAndEncode(urlContent);
        // Appends the encoded result for the whole URL as an s parameter after an ampersand.
        return new StringBuilder(urlContent).append("&s=").append(key).toString();
    }

    /**
     * 获取随机数
     *
     * @return 掺杂数字和大小写字母的随机数
     */
    private String getStringRandom() {

        StringBuilder val = new StringBuilder();
        Random random = new Random();

        //参数length，表示生成几位随机数

        //从每次调用random时使用的种子决定了每次生成的随机数一样!!!
        random.setSeed(System.currentTimeMillis());

        // nextInt(15) gives 0 to 14; taking it modulo 8 gives 0 to 7, and adding 8 gives a length
        // of 8 to 15. For example, 11 gives 11 % 8 + 8 = 11, and 5 gives 13.
        int length = random.nextInt(RANDOM_MAX) % RANDOM_MIN + RANDOM_MIN;
        for (int i = 0; i < length; i++) {

            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            //输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                //输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val.append((char) (random.nextInt(26) + temp));
            } else {
                val.append(random.nextInt(10));
            }
        }
        String res = val.toString();
        LogUtils2.debug("DataReporter", "random value " + res + ", length = " + length);
        return res;
    }

}
