package com.quadedor.vv.online.config;

public class RefreshConfig {
}
