// Stand-in for PlayerBase (com.kk.taurus.playerbase), another company's video player library that no
// registry serves: the listener a video view hands each player event to (event code and its data).
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    void onPlayerEvent(int eventCode, Bundle bundle);
}
