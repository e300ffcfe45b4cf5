/*
 * Callback handing an engine's subtitle text, as Android TimedText, to its listener.
 */
package com.vivo.playengine.engine.listener;

import android.media.TimedText;

import com.vivo.playengine.engine.IRealPlayer;

public interface OnPlayerTimedTextListener {
	/**
	 * 字幕回调
	 */
	void onTimedText(IRealPlayer player, TimedText text);
}
