package com.quadedor.vv.online.view.carouselview;

/**
 * An item a carousel scrolls through as a marquee line: the text it shows.
 */
public interface MarqueeItem {
    CharSequence marqueeMessage();
}
