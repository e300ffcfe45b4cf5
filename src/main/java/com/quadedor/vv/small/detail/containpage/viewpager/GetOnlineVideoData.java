/*
 * Fixes the element type to OnlineVideo and converts by handing createPlayerBeanIfEmpty a supplier
 * built on VideoPlayerConverter; subclasses still supply the video list.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.utils.VideoPlayerConverter;

@Keep
public abstract class GetOnlineVideoData implements GetCurrentVideoData<OnlineVideo> {
    @Override
    public PlayerBean convert(OnlineVideo object) {
        return object.createPlayerBeanIfEmpty(() -> VideoPlayerConverter.toPlayerBean(object));
    }
}
