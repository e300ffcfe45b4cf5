package com.quadedor.vv.baselibrary.utils;

/**
 * 滑动页计数: the pages slid through since the slide tab was last entered.
 */
public class SlidePageCounter {

    public static int count = 0;
}
