package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * The follow record of an aggregation (a series the user follows): its id, its title and its
 * cover.
 */
@Keep
public class FollowRecordInfo {
    public String followRecordId;
    public String mainTitle;
    public CoverInfo coverInfo;

    @Keep
    public static class CoverInfo {
        public String thumbUrl;
    }
}
