package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

/**
 * Where the text recognised in a video's frames lies: its leftmost and rightmost points, as
 * fractions of the frame's width (the feed's videoOcrPosition).
 */
@Keep
public class OcrPosition {

    public TextMostPosition leftMost;
    public TextMostPosition rightMost;
}
