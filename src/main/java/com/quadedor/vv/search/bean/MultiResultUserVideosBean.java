package com.quadedor.vv.search.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

/**
 * A user found by a search, with the source of the match and the user's videos and collections
 * shown in the card.
 */
@Keep
public class MultiResultUserVideosBean {
    public String userId;
    public String source;
    public List<Videos> videos;
    public List<Aggregation> aggregations;
    /**
     * The videos and collections when the server sends them under these names; the result model
     * moves them to videos and aggregations.
     */
    public List<Videos> videoBOS;
    public List<Aggregation> aggregationsV2;
}
