package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

/**
 * One outer point of a video's recognised text; x is a fraction of the frame's width.
 */
@Keep
public class TextMostPosition {

    public float x;
}
