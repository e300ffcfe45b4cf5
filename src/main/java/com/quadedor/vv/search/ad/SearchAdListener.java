/*
 * Listener with two callbacks, one for a changed ad and one for a cleared ad.
 */
package com.quadedor.vv.search.ad;

public interface SearchAdListener {

   public void onAdChanged();

   public void onAdCleared();
}
