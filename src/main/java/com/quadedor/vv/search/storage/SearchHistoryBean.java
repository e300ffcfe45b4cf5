package com.quadedor.vv.search.storage;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * One search history word, stored as JSON with its time. viewtype 2 is a history word and 1 the
 * fold footer placed after them; the fold and animation flags are the list's state only. Two
 * entries with the same word are the same entry, so a repeated search moves it to the front.
 */
@Keep
public class SearchHistoryBean {
    public String history;
    public long time;
    public int viewtype = 2;
    public transient boolean isFold;
    public transient boolean needFold;
    public transient boolean isShowAnimator;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchHistoryBean)) {
            return false;
        }
        SearchHistoryBean other = (SearchHistoryBean) o;
        return viewtype == other.viewtype && TextUtils.equals(history, other.history);
    }

    @Override
    public int hashCode() {
        return history == null ? viewtype : history.hashCode() * 31 + viewtype;
    }
}
