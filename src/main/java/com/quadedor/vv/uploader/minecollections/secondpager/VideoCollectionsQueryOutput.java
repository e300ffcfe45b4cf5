/*
 * Result of one video collections page: the videos shown, the ones the net source splits off as
 * invalid, and two paging values.
 */
package com.quadedor.vv.uploader.minecollections.secondpager;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class VideoCollectionsQueryOutput {
    //视频合集详情
    public List<Videos> videos;
    //status！=1 或他人私密的无效视频
    public List<Videos> invalidVideos;

    public boolean canLoadData;
    public int hasMore;
}
