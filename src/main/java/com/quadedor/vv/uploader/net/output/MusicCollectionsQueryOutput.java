package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's collected musics: the valid ones, the ones no longer valid (the net
 * source moves musics whose status is not 1 there) and whether more pages follow.
 */
@Keep
public class MusicCollectionsQueryOutput {
    public List<AggregateMusicOutput> music = new ArrayList<>();
    public List<AggregateMusicOutput> invalidMusics = new ArrayList<>();
    public boolean hasMore;

    public List<AggregateMusicOutput> getMusic() {
        return music;
    }

    public List<AggregateMusicOutput> getInvalidMusics() {
        return invalidMusics;
    }
}
