package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * The background music of an image-set item: its id, audio address and where the audition begins.
 */
@Keep
public class MusicPlayInfo {

    public String id;
    public String audioUrl;
    public int auditionBegin;
}
