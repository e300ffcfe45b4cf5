/*
 * Table names, content URIs and CREATE TABLE statements for the key/value state tables and two
 * live-wallpaper paths. The provider routes the t_state and t_kill paths through its matcher, and
 * the state table's DDL and name are used by its schema steps.
 */
package com.vivo.magazine.classloader.provider;

import android.net.Uri;

public class StatesEntry extends BaseEntry {
    /**
     * Appends the t_kill path, which the provider's matcher maps to code 1.
     */
    public static final Uri KILL_CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("t_kill").build();
    /**
     * Both key and value columns are text, so any typed setting is stored as a string.
     */
    public static final String KEY = "_key";
    public static final Uri LIVEWALLPAPER_CANCEL_CONTENT_URI = BASE_CONTENT_URI.buildUpon()
            .appendPath("t_livewallpaper_cancel").build();
    public static final Uri LIVEWALLPAPER_START_CONTENT_URI = BASE_CONTENT_URI.buildUpon()
            .appendPath("t_livewallpaper_start").build();
    public static final String TABLE_KILL = "t_kill";
    public static final String TABLE_LIVEWALLPAPER_CANCEL = "t_livewallpaper_cancel";
    public static final String TABLE_LIVEWALLPAPER_START = "t_livewallpaper_start";
    public static final String TABLE_STATE = "t_state";
    public static final Uri STATE_CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_STATE).build();
    public static final String VALUE = "_value";
    /**
     * The kill and state tables use identical layouts: an autoincrement _id plus required _key and
     * _value text columns.
     */
    public static final String DB_CREATE_KILL = "create table " + TABLE_KILL
            + " (_id integer primary key autoincrement, " + KEY + " text not null, " + VALUE + " text not null);";
    public static final String DB_CREATE_STATE = "create table " + TABLE_STATE
            + " (_id integer primary key autoincrement, " + KEY + " text not null, " + VALUE + " text not null);";
}
