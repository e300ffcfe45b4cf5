/*
 * A callback that reports which position in a list was selected.
 */
package com.vivo.preview_module.util;

import java.util.List;

/**
 * Description :列表点击回调
 */
public interface ListNotifyListener {

    void notifySelection(List wallpaperGroup, int position);

}
