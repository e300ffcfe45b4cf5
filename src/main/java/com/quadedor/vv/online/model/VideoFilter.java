package com.quadedor.vv.online.model;

public class VideoFilter {
}
