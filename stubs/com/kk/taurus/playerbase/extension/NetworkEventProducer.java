// Stand-in for PlayerBase (com.kk.taurus.playerbase), another company's video player library that no
// registry serves: while its container is attached, it watches the connection and hands each change
// to the video view's covers as receiver event -66001 with the state under "int_data"
// (1 wifi, 2 mobile, -1 none).
package com.kk.taurus.playerbase.extension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.kk.taurus.playerbase.widget.SuperContainer;

public class NetworkEventProducer {
    private final Context context;
    private SuperContainer container;
    private BroadcastReceiver receiver;

    public NetworkEventProducer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void attach(SuperContainer container) {
        if (receiver != null) {
            return;
        }
        this.container = container;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Bundle bundle = new Bundle();
                bundle.putInt("int_data", networkState());
                if (NetworkEventProducer.this.container != null
                        && NetworkEventProducer.this.container.getParent() instanceof BaseVideoView) {
                    ((BaseVideoView) NetworkEventProducer.this.container.getParent())
                            .dispatchReceiverEvent(-66001, bundle);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void detach() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        container = null;
    }

    private int networkState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
