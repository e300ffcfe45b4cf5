/*
 * Public-field banner model: id, type, title, content, deep link, cursor, cover and aggregation
 * cover URLs, size and channel.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

@Keep
public class Banner {
    public String bannerId;
    public int type;
    public String title;
    public String content;
    public String deepLinkUrl;
    public int cursor;
    public String coverUrl;
    public String aggregationCover;
    public int width;
    public int height;
    public String channelId;
}
