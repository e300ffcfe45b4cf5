package com.quadedor.vv.baselibrary.config;

public class BehaviorConfigManager {
}
