/*
 * Has no explicit constructor, so video and context start null and position starts 0 until
 * assigned.
 */
package com.quadedor.vv.small.eventbus;

import android.content.Context;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 携带视频、上下文和位置信息。
 */
public final class VideoContextEvent {
    public OnlineVideo video;
    public int position;
    public Context context;
}
