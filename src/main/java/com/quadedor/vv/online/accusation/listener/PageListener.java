/*
 * A pair of callbacks reporting which page number was selected or cancelled.
 */
package com.quadedor.vv.online.accusation.listener;

public interface PageListener {
    void onPageSelected(int page);
    void onPageCancelled(int page);
}
