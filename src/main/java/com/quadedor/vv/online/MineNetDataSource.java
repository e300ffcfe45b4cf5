package com.quadedor.vv.online;

public class MineNetDataSource {
}
