/*
 * Callback told when a seek on an engine's player has finished.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

public interface OnPlayerSeekCompleteListener {
	/**
	 * 拖动完成
	 */
	void onSeekComplete(IRealPlayer player);
}
