package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

public interface OnPlayerBufferingUpdateListener {
	/**
	 * 缓冲进度更新: a buffered percentage, or the buffering speed while the player stalls
	 */
	void onBufferingUpdate(IRealPlayer player, long buffered);
}
