package com.quadedor.vv.online.smallvideo;

public interface EpisodeCallback {
}
