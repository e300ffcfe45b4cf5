package com.quadedor.vv.online;

/**
 * The host app's common request parameters, handed in through the export API.
 */
public class CommonParam {
    public int appCode;
    public int appId;
    public String openudid;
    public String udid;
    public String ip;
    public long firstAccessTime;
}
