/*
 * Lazily created singleton whose only state is the public detailItem field, so callers that share
 * the instance can pass one SmallVideoDetailPageItem among themselves.
 */
package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

public class FullPlayerInstance {
    private FullPlayerInstance() {
    }

    public static FullPlayerInstance getInstance(){
        if(instance==null){
            synchronized (FullPlayerInstance.class){
                if(instance==null){
                    instance = new FullPlayerInstance();
                }
            }
        }
        return instance;
    }

    private static FullPlayerInstance instance;

    public SmallVideoDetailPageItem detailItem;
}
