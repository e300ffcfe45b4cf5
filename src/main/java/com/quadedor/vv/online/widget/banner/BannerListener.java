package com.quadedor.vv.online.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * What a banner shows: it makes each page's view, binds an item of the list to it, and hears a
 * tap on an item.
 */
public interface BannerListener {

    View createItemView(ViewGroup container);

    void bindItemView(List items, int position, View itemView);

    void onItemClick(List items, int position, View itemView);
}
