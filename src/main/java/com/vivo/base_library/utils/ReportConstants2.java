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
}
