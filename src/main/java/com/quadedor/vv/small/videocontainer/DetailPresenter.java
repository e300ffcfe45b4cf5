package com.quadedor.vv.small.videocontainer;

public class DetailPresenter {
}
