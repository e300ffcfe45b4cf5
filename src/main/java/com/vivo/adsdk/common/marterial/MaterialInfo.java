/*
 * Plain holder of one cache's report values, all kept as strings.
 */
package com.vivo.adsdk.common.marterial;

/**
 * 一类素材缓存的上报信息：缓存文件列表(JSON)、媒体ID、剩余与上限空间(MB)和缓存类型。
 */
public class MaterialInfo {
    public String cacheInfo;
    public String mediaId;
    public String remainingSize;
    public String totalMaxSize;
    public String type;
}
