/*
 * Supplies the current video list and converts one element to a PlayerBean; both defaults return
 * null, which makes CacheSlidingProxy fetch nothing.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

import androidx.annotation.Keep;

import com.quadedor.vv.player.PlayerBean;

import java.util.List;

@Keep
public interface GetCurrentVideoData<T> {
    default List<T> getCurrentVideoData() {
        return null;
    }

    default PlayerBean convert(T object) {
        return null;
    }
}
