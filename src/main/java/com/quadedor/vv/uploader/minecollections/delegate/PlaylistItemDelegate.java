/*
 * Draws 10010 playlist rows. With no onRowClick override, a tap does nothing.
 */
package com.quadedor.vv.uploader.minecollections.delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/** Row of a playlist (播放列表) (collectionType 10010). */
public class PlaylistItemDelegate extends CollectionRowDelegate {

    public PlaylistItemDelegate(Context context, RequestHost requestHost) {
        super(context, requestHost, 10010);
    }
}
