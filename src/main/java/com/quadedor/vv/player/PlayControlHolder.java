package com.quadedor.vv.player;

public class PlayControlHolder {
}
