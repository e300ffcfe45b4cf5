// Stand-in for PlayerBase (com.kk.taurus.playerbase), another company's video player library that no
// registry serves: the covers of one video view, by key; hands player and error events to each
// cover and a cover's event to the others and to the view's listener.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup {
    private final Map<String, BaseCover> covers = new LinkedHashMap<>();
    private ReceiverEventListener listener;

    public void addReceiver(String key, BaseCover cover) {
        if (cover == null) {
            return;
        }
        cover.group = this;
        covers.put(key, cover);
    }

    public List<BaseCover> getCovers() {
        return new ArrayList<>(covers.values());
    }

    public void setReceiverEventListener(ReceiverEventListener listener) {
        this.listener = listener;
    }

    public void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : getCovers()) {
            cover.onPlayerEvent(eventCode, bundle);
        }
    }

    public void dispatchErrorEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : getCovers()) {
            cover.onErrorEvent(eventCode, bundle);
        }
    }

    void sendReceiverEvent(BaseCover from, int eventCode, Bundle bundle) {
        for (BaseCover cover : getCovers()) {
            if (cover != from) {
                cover.onReceiverEvent(eventCode, bundle);
            }
        }
        if (listener != null) {
            listener.onReceiverEvent(eventCode, bundle);
        }
    }
}
