/*
 * Holds the network measurements for one request as a Gson data object, with no logic. Each public
 * field is written to and read from JSON under the snake_case key in its SerializedName
 * annotation, so renaming a Java field does not change the JSON. Most time values here are
 * strings, while requestStartTime, downloadTime and downloadSize are longs and become JSON
 * numbers.
 */
package com.quadedor.vv.baselibrary.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcNetMonitorBean {

    /**
     * 请求ID
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * 数据响应完成时间戳
     */
    @SerializedName("read_complete_time_stamp")
    public String readCompleteTimeStamp;

    /**
     * 服务端开始响应时间戳
     */
    @SerializedName("server_start_time")
    public String serverStartTime;

    /**
     * 服务端终止响应时间戳
     */
    @SerializedName("server_end_time")
    public String serverEndTime;

    /**
     * 客户端IP
     */
    @SerializedName("client_ip")
    public String clientIp;

    /**
     * 本地DNS服务器IP
     */
    @SerializedName("local_dns_address")
    public String localDnsAddress;

    /**
     * Serialized as requests_info; the code does not check the format of this string.
     */
    @SerializedName("requests_info")
    public String requestsInfo;

    /**
     * 数据请求开始时间，单位ms
     */
    @SerializedName("request_start_time")
    public long requestStartTime;

    /**
     * 数据请求耗时
     */
    @SerializedName("download_time")
    public long downloadTime;

    /**
     * 数据包大小，单位为byte
     */
    @SerializedName("download_size")
    public long downloadSize;

    /**
     * 数据包下载异常
     */
    @SerializedName("download_exception")
    public String downloadException;

    /**
     * Serialized as location; the code does not check the format of this string.
     */
    @SerializedName("location")
    public String location;

    /**
     * 用户网络类型
     */
    @SerializedName("network_type")
    public String networkType;

    /**
     * 运营商名称
     */
    @SerializedName("operator_name")
    public String operatorName;

    /**
     * 网络可用（0：不可用，1：可用）
     */
    @SerializedName("network_available")
    public int networkAvailable;

    /**
     * 代理类型（0:直连请求，1：代理请求）
     */
    @SerializedName("proxy_type")
    public String proxyType;

    /**
     * 异常信息
     */
    @SerializedName("exception_info")
    public String exceptionInfo;

}
