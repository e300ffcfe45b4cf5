/*
 * Serializable description of a downloadable package shown on a shelf: package name, client
 * address, versions, texts, policy links, size and extra pairs. appPkgSize is a boxed Long, so an
 * unknown size can be null rather than 0.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

/**
 * 货架下载包信息对象。
 */
@Keep
public class ShelfDownloadVO implements Serializable {

    //下载包包名
    public String appPkgName;


    //客户端URL
    public String apkClientUrl;


    //客户端版本号
    public String gameVersion;



    //介绍
    public String introduction;


    //开发者
    public String developer;

    //权限URL
    public String permissionUrl;

    //隐私URL
    public String privacyPolicyUrl;


    //客户端大小
    public Long appPkgSize;


    //版本名称
    public String versionName;


    /**
     * Free-form extra key-value pairs; null until set.
     */
    public Map<String, String> extraMap;
}
