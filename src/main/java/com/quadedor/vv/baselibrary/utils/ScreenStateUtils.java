package com.quadedor.vv.baselibrary.utils;

public class ScreenStateUtils {
}
