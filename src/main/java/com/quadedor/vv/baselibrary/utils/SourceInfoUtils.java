package com.quadedor.vv.baselibrary.utils;

public class SourceInfoUtils {
}
