package com.quadedor.vv.small.videocontainer.recommend;

public interface VideoContainerCallback {
}
