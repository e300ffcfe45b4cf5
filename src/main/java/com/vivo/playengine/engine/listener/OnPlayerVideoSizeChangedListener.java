/*
 * Callback told the new width and height when an engine's video size changes.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

public interface OnPlayerVideoSizeChangedListener {
	/**
	 * 视频尺寸变化
	 */
	void onVideoSizeChanged(IRealPlayer player, int width, int height);
}
