package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * The feed's "more videos of this topic" block of an item; it is carried from the feed item to
 * OnlineVideo and handed on as it came.
 */
@Keep
public class TopicMoreVideoInfo {
}
