package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

public interface OnPlayerInfoListener {
	/**
	 * 播放器信息回调, what 200 being play completed
	 */
	void onInfo(IRealPlayer player, int what, int extra);
}
