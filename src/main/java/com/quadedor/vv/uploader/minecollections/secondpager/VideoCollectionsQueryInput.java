/*
 * Paging request for the video collections query: a page number, a page size that starts at 18,
 * and a flag preset to true.
 */
package com.quadedor.vv.uploader.minecollections.secondpager;

import androidx.annotation.Keep;

/**
 * 我的合集-视频合集
 */
@Keep
public class VideoCollectionsQueryInput {

    public static final int DEFAULT_PAGE_SIZE = 18;

    public int pageNum;

    public int pageSize = DEFAULT_PAGE_SIZE;

    private   boolean supportQueryShortVideo = true;
}
