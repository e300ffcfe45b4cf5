/*
 * Hooks for a pager page being selected or released by index, plus an optional list hook.
 */
package com.quadedor.vv.online.smallvideo;

import java.util.List;

public interface SmallVideoPageCallback {

    void onPageSelected(int index);

    void onPageReleased(int index);

    default void onPageListLoaded(List list) {}
}
