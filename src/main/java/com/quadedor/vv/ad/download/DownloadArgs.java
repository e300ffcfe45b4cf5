/*
 * Plain holder bundling an ad item with its click position, a flag and the entry source.
 */
package com.quadedor.vv.ad.download;

import com.quadedor.vv.ad.model.AdsItem;

/** DownloadHelper 使用到的一些入参 */
public final class DownloadArgs {

    public AdsItem item;
    public int position;
    public boolean enabled;
    /** 下载点击入口 */
    public String source;
}
