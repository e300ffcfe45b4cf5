// Stand-in for PlayerBase (com.kk.taurus.playerbase), another company's video player library that no
// registry serves: hears the events the covers send (play, pause, resume requests).
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface ReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
