/*
 * Callback for UGC search results: user taps carry a button type, and item taps carry the result
 * bean.
 */
package com.quadedor.vv.search.adapter;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

public interface UgcItemListener {

    void onUserClick(Videos.User user, int position, int btnType);

    void onItemClick(UgcSearchResultBean bean, int position);

}
