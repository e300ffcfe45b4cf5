/*
 * Receives a submitted search keyword along with a replace-source code and tag.
 */
package com.quadedor.vv.search.listener;

public interface OnSearchSubmitListener {

    void onSearchSubmit(String keyWord, int replaceSource, String tag);
}
