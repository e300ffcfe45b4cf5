/*
 * A mobile-data warning overlay that hosts a MobileNetNotifyView and forwards clicks on its
 * continue button to a listener the caller supplies. The listener can be set or replaced at any
 * time, and clicks before one is set do nothing.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量提示视图
 */
public class PlayerMobileNetworkFloatView extends FrameLayout {
    public static List<Runnable> pendingTasks = new ArrayList<>();

    protected View.OnClickListener continuePlayListener;

    public PlayerMobileNetworkFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerMobileNetworkFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Falls back to GlobalContext when getContext() is null. removeAllViews leaves the notify
        // view as the only child.
        MobileNetNotifyView notifyView = new MobileNetNotifyView(getContext() == null ?
                GlobalContext.get() : getContext());
        removeAllViews();
        addView(notifyView);

        // The button is looked up through this container, so the notify view's content must hold
        // video_net_open_video; otherwise the lookup returns null and this throws.
        findViewById(R.id.video_net_open_video).setOnClickListener(this::onContinueClick);
    }

    private void onContinueClick(View view) {
        if (continuePlayListener != null) {
            continuePlayListener.onClick(view);
        }
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.player_video_mobile_network_hint;
    }

    public void setContinuePlayListener(OnClickListener continuePlayListener) {
        this.continuePlayListener = continuePlayListener;
    }
}
