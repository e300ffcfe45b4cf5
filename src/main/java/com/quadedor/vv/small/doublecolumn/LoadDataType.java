package com.quadedor.vv.small.doublecolumn;

/**
 * The kinds of feed request the double-column view makes (its loadDataWithType values): the first
 * page (loadPreData), a pull-to-refresh and a load-more.
 */
public final class LoadDataType {

    public static final int LOAD_TYPE_PREV = 0;

    public static final int LOAD_TYPE_REFRESH = 1;

    public static final int LOAD_TYPE_LOAD_MORE = 2;

    private LoadDataType() {
    }
}
