/*
 * Pairs an int array with index constants into it; each index field gives the position of one
 * entry, and the private constructor prevents instances.
 */
package com.torviria.widget.vbannerindicator;

public final class R$styleable {
    public static int VBannerIndicator_bannerIndCount = 0;

    public static int VBannerIndicator_bannerIndCustomSelectedColor = 1;

    public static int VBannerIndicator_bannerIndCustomUnselectedColor = 2;

    public static int VBannerIndicator_bannerIndFollowRtl = 3;

    public static int VBannerIndicator_bannerIndPaddingStartEnd = 4;

    public static int VBannerIndicator_bannerIndPaddingTopBottom = 5;

    public static int VBannerIndicator_bannerIndRadius = 6;

    public static int VBannerIndicator_bannerIndSpacing = 7;

    public static int VBannerIndicator_bannerIndType = 8;

    public static int VBannerIndicator_bannerIndViewPager = 9;

    public static int VBannerIndicator_bannerIndViewPager2 = 10;

    /**
     * The entries equal the R$attr values in the same order, so VBannerIndicator_bannerIndType = 8
     * selects 2130968711, the value of R$attr.bannerIndType.
     */
    public static int[] VBannerIndicator = new int[] {
            2130968703,
            2130968704,
            2130968705,
            2130968706,
            2130968707,
            2130968708,
            2130968709,
            2130968710,
            2130968711,
            2130968712,
            2130968713
    };

    private R$styleable() {
    }
}
