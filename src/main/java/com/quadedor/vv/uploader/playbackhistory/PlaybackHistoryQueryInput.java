/*
 * Request body holding the page number and a page size of 18 by default.
 */
package com.quadedor.vv.uploader.playbackhistory;

import androidx.annotation.Keep;

@Keep
public class PlaybackHistoryQueryInput {

    public static final int DEFAULT_PAGE_SIZE = 18;

    public int pageSize = DEFAULT_PAGE_SIZE;

    public int pageNum;
}
