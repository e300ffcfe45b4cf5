/*
 * Declares read access to a web view's history: the current entry and its index, entries by index,
 * and the number of entries.
 */
package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * A web view's back/forward history list.
 */
@Keep
public interface IWebBackForwardList {
    @ReflectCall(minVersion = 0)
    IWebHistoryItem getCurrentItem();

    @ReflectCall(minVersion = 0)
    int getCurrentIndex();

    @ReflectCall(minVersion = 0)
    IWebHistoryItem getItemAtIndex(int index);

    @ReflectCall(minVersion = 0)
    int getSize();
}
