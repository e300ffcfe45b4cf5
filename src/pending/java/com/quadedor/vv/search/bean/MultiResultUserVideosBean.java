package com.quadedor.vv.search.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import java.util.List;

/**
 * A user found by a search, with the source of the match and the user's videos shown in the card.
 */
@Keep
public class MultiResultUserVideosBean {
    public String userId;
    public String source;
    public List<Videos> videos;
}
