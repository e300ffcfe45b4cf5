/*
 * Groups the ViewPager page-change callbacks under one type for the indicator, adding nothing.
 */
package com.quadedor.vv.small.hotspotindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageListener extends ViewPager.OnPageChangeListener {
}
