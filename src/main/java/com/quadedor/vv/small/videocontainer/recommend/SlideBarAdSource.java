package com.quadedor.vv.small.videocontainer.recommend;

public class SlideBarAdSource {
}
