/*
 * Contract for a search player host: bind a video, then receive position updates.
 */
package com.quadedor.vv.search.player;

import com.quadedor.vv.online.storage.OnlineVideo;

public interface SearchPlayerCallback {
	void bindVideo(OnlineVideo onlineVideo);

	void onPlayProgress(int currentPosition);
}
