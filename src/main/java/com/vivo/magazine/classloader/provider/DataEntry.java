/*
 * Column names, table names, content URIs and CREATE TABLE statements for the four exposure tables
 * served by the magazine content provider. Each URI appends a table name to the base URI, and the
 * provider's UriMatcher maps that same name back to the table.
 */
package com.vivo.magazine.classloader.provider;

import android.net.Uri;

public class DataEntry extends BaseEntry {
    public static final String ENTER_POS = "enter_pos";
    public static final String INTERFACE_TYPE = "interface_type";
    public static final String KEY_AD_EXPOSE_TYPE = "status_type";
    public static final String KEY_ALGO_ID = "algoId";
    public static final String MAGAZINE_DAY_REPORT_OVER = "day_report_over";
    public static final String MAGAZINE_REMOTE_CALL_FAIL_TIMES = "mse_call_count";
    public static final String MAGAZINE_REMOTE_CALL_TIMES = "ms_call_count";
    public static final String MAGAZINE_TYPE = "mgz_type";
    public static final String PAGE_POSITION = "page_position";
    /**
     * A column value rather than a column name.
     */
    public static final String PAGE_POSITION_LOCK_SCREEN = "0";
    public static final String REQUEST_ID = "request_id";
    public static final String SCREEN_OFF = "screen_off";
    public static final String SEND_TYPE = "send_type";
    public static final String TO_RIGHT = "to_right";
    public static final String WP_ACTION_TIME = "action_time";
    public static final String WP_ADID = "ad_id";
    public static final String WP_DURATION = "duration";
    public static final String WP_EXPOSE = "wp_expose";
    /**
     * Path segment equals the table name, which is what lets the provider's getTable route this
     * URI to the table of the same name.
     */
    public static final Uri WP_EXPOSE_URI = BASE_CONTENT_URI.buildUpon().appendPath(WP_EXPOSE).build();
    public static final String WP_EXPOSE_DAILY = "wp_expose_daily";
    public static final Uri WP_EXPOSE_DAILY_URI = BASE_CONTENT_URI.buildUpon().appendPath(WP_EXPOSE_DAILY).build();
    public static final String WP_EXPOSE_ONLINE = "wp_expose_online";
    public static final Uri WP_EXPOSE_ONLINE_URI = BASE_CONTENT_URI.buildUpon().appendPath(WP_EXPOSE_ONLINE).build();
    public static final String WP_EXPOSE_STATUS = "wp_expose_status";
    public static final Uri WP_EXPOSE_STATUS_URI = BASE_CONTENT_URI.buildUpon().appendPath(WP_EXPOSE_STATUS).build();
    public static final String WP_MONITOR_URLS = "monitor_urls";
    public static final String WP_PCID = "pcid";
    public static final String WP_POS = "position_id";
    public static final String WP_STATUS = "status";
    public static final String WP_WPID = "wpid";
    /**
     * Every data column is text not null, so an insert must supply wpid, pcid, status, action_time
     * and duration or it fails; numbers and times are stored as text.
     */
    public static final String DB_WP_EXPOSE = "create table " + WP_EXPOSE +
            " (_id integer primary key autoincrement, " + WP_WPID + " text not null, " + WP_PCID + " text not null, " +
            WP_STATUS + " text not null, " + WP_ACTION_TIME + " text not null, " + WP_DURATION +
            " text not null);";
    /**
     * The daily and status tables share the same shape: action_time and status, both required.
     */
    public static final String DB_WP_EXPOSE_DAILY = "create table " + WP_EXPOSE_DAILY +
            " (_id integer primary key autoincrement, " + WP_ACTION_TIME + " text not null, " + WP_STATUS +
            " text not null);";
    /**
     * Holds one required column besides _id.
     */
    public static final String DB_WP_EXPOSE_ONLINE = "create table " + WP_EXPOSE_ONLINE +
            " (_id integer primary key autoincrement, " + WP_ACTION_TIME + " text not null);";
    public static final String DB_WP_EXPOSE_STATUS = "create table " + WP_EXPOSE_STATUS +
            " (_id integer primary key autoincrement, " + WP_ACTION_TIME + " text not null, " + WP_STATUS +
            " text not null);";
}
