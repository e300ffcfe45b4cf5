/*
 * Gson model of the decrypted XYVodSDK report JSON, with each field bound to a snake_case key by
 * @SerializedName. XyvoidPcdnService.reportInfo reads only downCdn and downPeer, which become the
 * CDN and P2P amounts added by PCdnSdkManager.setFlowInfo.
 */
package com.vivo.playersdk.xyvodsdk;

import com.google.gson.annotations.SerializedName;

public class XYVodSDKIInfoBean {
    @SerializedName("url")
    public String url;
    @SerializedName("ver")
    public String ver;
    @SerializedName("down_peer")
    public int downPeer;
    @SerializedName("down_cdn")
    public int downCdn;
    @SerializedName("down_cdn_speed")
    public double downCdnSpeed;
    @SerializedName("down_peer_speed")
    public double downPeerSpeed;
    @SerializedName("ip")
    public String ip;
    @SerializedName("head_cost")
    public int headCost;
    @SerializedName("connect_cost")
    public int connectCost;
    @SerializedName("dns_cost")
    public int dnsCost;

}
