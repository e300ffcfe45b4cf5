/*
 * Holds eleven int constants as public static fields, with consecutive values in declaration
 * order; the private constructor prevents instances. The VBannerIndicator array in R$styleable
 * repeats these values in the same order.
 */
package com.torviria.widget.vbannerindicator;

public final class R$attr {
    public static int bannerIndCount = 2130968703;

    public static int bannerIndCustomSelectedColor = 2130968704;

    public static int bannerIndCustomUnselectedColor = 2130968705;

    public static int bannerIndFollowRtl = 2130968706;

    public static int bannerIndPaddingStartEnd = 2130968707;

    public static int bannerIndPaddingTopBottom = 2130968708;

    public static int bannerIndRadius = 2130968709;

    public static int bannerIndSpacing = 2130968710;

    public static int bannerIndType = 2130968711;

    public static int bannerIndViewPager = 2130968712;

    public static int bannerIndViewPager2 = 2130968713;

    private R$attr() {
    }
}
