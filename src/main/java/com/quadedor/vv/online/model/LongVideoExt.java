package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * The long-video blocks of a history or collection record: the drama's and the episode's covers,
 * carried with the record as the server gave them.
 */
@Keep
public class LongVideoExt {

    @Keep
    public static class LongDramaCover {
    }

    @Keep
    public static class LongEpisodeCover {
    }
}
