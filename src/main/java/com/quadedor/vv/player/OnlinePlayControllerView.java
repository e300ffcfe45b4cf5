/*
 * Abstract play control view that keeps the base view's construction and mobile-network view but
 * switches off the network receiver. Every constructor forwards to the base class, and the
 * context-only form passes null for both attrs and bean.
 */
package com.quadedor.vv.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.player.view.PlayerMobileNetworkFloatView;

public abstract class OnlinePlayControllerView extends BasePlayControlView {

    public OnlinePlayControllerView(@NonNull Context context) {
        this(context, null, null);
    }

    public OnlinePlayControllerView(@NonNull Context context, PlayerBean bean) {
        super(context, bean);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    public OnlinePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, null);
    }

    public OnlinePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, PlayerBean bean) {
        super(context, attrs, bean);
    }

    /**
     * Final, so no subclass can turn the receiver back on.
     */
    @Override
    protected final boolean isNetworkReceiverEnabled() {
        return false;
    }

    /**
     * Final, so subclasses always get the base view's mobile-network view.
     */
    @Override
    protected final PlayerMobileNetworkFloatView createMobileNetworkView() {
        return super.createMobileNetworkView();
    }
}
