package com.quadedor.vv.netlibrary.internal;

/**
 * HTTP请求头条目
 */
public final class HeaderEntry {
    // 请求头名称
    String name;
    // 请求头值
    String value;
}
