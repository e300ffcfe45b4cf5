package com.quadedor.vv.baselibrary.utils;

/**
 * 预留占位工具类, 不提供任何具体能力.
 */
public abstract class PlaceholderUtils {
}
