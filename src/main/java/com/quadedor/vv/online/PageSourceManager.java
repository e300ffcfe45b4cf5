package com.quadedor.vv.online;

public class PageSourceManager {
}
