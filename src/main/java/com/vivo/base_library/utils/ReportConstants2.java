package com.vivo.base_library.utils;

/**
 * All values are strings. The fields are public and not final, so any caller can reassign them for
 * the whole process.
 */
public abstract class ReportConstants2 {
    /**
     * The array reference is final, but its elements can still be replaced.
     */
    public final static String reportCodes[] = {"008|14|5|10", "008|14|5|7"};

    public static String stateOne = "1";
    public static String stateTwo = "2";
    public static String stateZero = "0";

    public static String modeOne = "1";
    public static String modeTwo = "2";

    public static String levelOne = "1";
    public static String levelTwo = "2";

    public static String sourceOne = "1";
    public static String sourceTwo = "2";
    public static String sourceThree = "3";
    public static String sourceFour = "4";
    public static String sourceFive = "5";

    public static String kindOne = "1";
    public static String kindTwo = "2";

    public static String typeOne = "1";
    public static String typeTwo = "2";
    public static String typeThree = "3";
    public static String typeFour = "4";
    public static String typeFive = "5";

    /** The page of the detail's "view all" article report ("page"): the info flow page, any other page. */
    public static String PAGE_ALT = "2";
    public static String PAGE_DEFAULT = "1";

    /** Where a wallpaper's detail page was opened from ("view_from"). */
    public static String VIEW_FROM_LOCKSCREEN = "1";
    public static String VIEW_FROM_PREVIEW = "2";
    public static String VIEW_FROM_UP_SLIDE_COLUMN = "3";
    public static String VIEW_FROM_OTHER = "4";
    public static String VIEW_FROM_WEB_TYPE = "5";

    /**
     * Why the slide bar ad was taken away ("miss_type"). A removal by click reports no deep link
     * result, so MISS_TYPE_CLICK is the click's value.
     */
    public static String TYPE_SLIDE_BAR_DELETE_CLICK = "1";
    public static String TYPE_SLIDE_BAR_DELETE_EXPIRED = "2";
    public static String TYPE_SLIDE_BAR_DELETE_UNLOCK = "3";
    public static String TYPE_SLIDE_BAR_DELETE_UPDATE = "4";
    public static String TYPE_SLIDE_BAR_DELETE_OTHER = "5";
    public static String MISS_TYPE_CLICK = TYPE_SLIDE_BAR_DELETE_CLICK;
    /** The ad taken away once the user unlocked into the app it opened. */
    public static String MISS_TYPE = TYPE_SLIDE_BAR_DELETE_UNLOCK;

    /** The slide bar ad's exposure kinds ("exp_type") and its click position ("click_pos"). */
    public static String TYPE_SLIDE_BAR_FIRST_AUTO_EXPOSURE = "1";
    public static String TYPE_SLIDE_BAR_CLICK_EXPOSURE = "2";
    public static String TYPE_SLIDE_BAR_APP_AREA_CLICK_POS = "1";

    /** How the slide bar ad's app was pulled up: the app opened by its deep link. */
    public static String AD_PULL_TYPE_OPEN_APP = "1";
}
