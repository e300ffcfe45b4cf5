/*
 * Receives playback errors: the player-and-info callback must be handled, while the
 * message-and-model overload defaults to doing nothing.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.model.IPlayModel;

public interface OnPlayerErrorListener {
	/**
	 * 播放错误处理
	 */
	void onError(IRealPlayer player, ErrorInfo info);

	/**
	 * 播放错误处理
	 */
	default void onError(String msg, IPlayModel playModel) {}
}
