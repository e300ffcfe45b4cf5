package com.quadedor.vv.baselibrary.listener;

/**
 * 标记接口
 */
public interface CallbackMarker {
}
