package com.quadedor.vv.small.hometab;

public class HomeTabChannelExposeBean {
}
