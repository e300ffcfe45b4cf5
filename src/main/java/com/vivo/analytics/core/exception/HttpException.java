/*
 * Checked exception describing why an HTTP request failed. Instances come only from static
 * factories, each pairing one of eight numeric codes with a formatted message that names the URL.
 * The code and URL sit in final fields, so callers can branch on or count failures through
 * getCode() without parsing text. Factories that take a Throwable keep it as the cause, and the
 * others leave the cause null.
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.PublicApi;

import java.util.Locale;

/**
 * HTTP异常。
 *
 * <STRONG>说明</STRONG>：<br/>
 * 顾名思义，此类异常和HTTP请求相关，SDK判断在某种情况下HTTP请求可能失败的时候抛出。例如：<br/>
 * <ul>
 * <li>没有互联网连接
 * <li>压缩、加密数据发生异常
 * <li>HTTP请求返回异常
 * </ul>
 */
@PublicApi
public class HttpException extends Exception {

    /**
     * 互联网不通异常。
     */
    public static final int EXCEPTION_NET_UNAVAILABLE = 1;
    
    /**
     * 网络不符合要求异常。
     */
    public static final int EXCEPTION_NET_NO_MATCH = 2;

    /**
     * 压缩数据异常。
     */
    public static final int EXCEPTION_COMPRESS = 3;
    
    /**
     * 加密数据异常。
     */
    public static final int EXCEPTION_ENCRYPT = 4;

    /**
     * 加密前后长度不一致异常。
     */
    public static final int EXCEPTION_ENCRYPT_LENGTH = 5;

    /**
     * HTTP请求返回异常。
     */
    public static final int EXCEPTION_HTTP_CODE = 6;

    /**
     * HTTP io发生异常。
     */
    public static final int EXCEPTION_HTTP_IO_EXCEPTION = 7;

    /**
     * HTTP请求发生 error 异常。
     */
    public static final int EXCEPTION_HTTP_ERROR = 8;
    
    /**
     * Both constructors are private, so factories are the only way to create an instance, and each
     * one fixes the code so it always matches the message wording.
     */
    public static HttpException noNetwork(String url) {
        return new HttpException(EXCEPTION_NET_UNAVAILABLE, url, 
                String.format(Locale.getDefault(),
                        "http request failed, network is unavailable!!! url: %s",
                        url));
    }
    
    public static HttpException noMatchNetType(String url) {
        return new HttpException(EXCEPTION_NET_NO_MATCH, url, 
                String.format(Locale.getDefault(), 
                        "http request failed, network is available, but not is wifi!! url: %s",
                        url));
    }
    
    public static HttpException compressBodyFailed(String url, Throwable t) {
        return new HttpException(EXCEPTION_COMPRESS, url, 
                String.format(Locale.getDefault(), 
                        "http request failed, zip compress exception!! url: %s", 
                        url),
                t);
    }
    
    public static HttpException encryptBodyFailed(String url, Throwable t) {
        return new HttpException(EXCEPTION_ENCRYPT, url,
                String.format(Locale.getDefault(), 
                        "http request failed, encrypt exception!! url: %s",
                        url), 
                t);
    }

    /**
     * Reports sizes only, with no cause; beforeSize 100 and afterSize 96 yield "before length:
     * 100, after length: 96, url: ...".
     */
    public static HttpException encryptBodyLengthFailed(String url, int beforeSize, int afterSize) {
        return new HttpException(EXCEPTION_ENCRYPT_LENGTH, url,
                String.format(Locale.getDefault(),
                        "http request failed, before length: %d, after length: %d, url: %s. ",
                        beforeSize, afterSize, url));
    }

    /**
     * useTime is printed with %d as milliseconds; a null t simply leaves the exception without a
     * cause.
     */
    public static HttpException errorHttpCode(String url, int httpCode, long useTime, Throwable t) {
        return new HttpException(EXCEPTION_HTTP_CODE, url, 
                String.format(Locale.getDefault(),
                        "http request failed, httpCode: %d, useTime: %d ms, url: %s",
                        httpCode, useTime, url), 
                t);
    }

    /**
     * Code 7 and code 8 (from requestHttpThrowError) share the message layout and differ only in
     * the word IOException or Error, so the code is the dependable way to tell them apart.
     */
    public static HttpException requestHttpFailed(String url, long useTime, Throwable t) {
        return new HttpException(EXCEPTION_HTTP_IO_EXCEPTION, url,
                String.format(Locale.getDefault(),
                    "http request failed, has a IOException, useTime: %d ms, url: %s",
                        useTime, url),
                t);
    }

    public static HttpException requestHttpThrowError(String url, long useTime, Throwable t) {
        return new HttpException(EXCEPTION_HTTP_ERROR, url,
                String.format(Locale.getDefault(),
                    "http request failed, has a Error, useTime: %d ms, url: %s",
                        useTime, url),
                t);
    }

    /**
     * Set once per instance; it always holds the EXCEPTION_ constant chosen by the factory that
     * built it.
     */
    private final int code;
    /**
     * URL as passed to the factory; a null value is kept, and String.format prints it as "null".
     */
    private final String url;
    
    private HttpException(int code, String url, String msg) {
        this(code, url, msg, null);
    }

    private HttpException(int code, String url, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
        this.url = url;
    }

    /**
     * 获取此异常对象重要的信息--自定义异常的code，以便进行统计。
     *
     * @return 自定义错误码。
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取请求的url。
     *
     * @return 发生异常的请求URL。
     */
    public String getUrl() {
        return url;
    }
}
