package com.vivo.base_library.utils;

/**
 * 公共工具类
 */
public abstract class CommonUtils {

}
