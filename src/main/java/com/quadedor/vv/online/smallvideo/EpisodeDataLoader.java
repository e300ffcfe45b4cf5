package com.quadedor.vv.online.smallvideo;

public class EpisodeDataLoader {
}
