// Stand-in for PlayerBase (com.kk.taurus.playerbase), another company's video player library that no
// registry serves: a view layered over the video that hears the player's events and sends its own
// (through its ReceiverGroup) to the video view and the other covers.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseCover {
    private final Context context;
    private View view;
    ReceiverGroup group;

    public BaseCover(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract View createView(Context context);

    public View getView() {
        if (view == null) {
            view = createView(context);
        }
        return view;
    }

    public int getLayerType() {
        return 0;
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    protected void sendEvent(int eventCode, Bundle bundle) {
        if (group != null) {
            group.sendReceiverEvent(this, eventCode, bundle);
        }
    }

    public int getVisibility() {
        return getView().getVisibility();
    }

    public void setVisibility(int visibility) {
        getView().setVisibility(visibility);
    }
}
