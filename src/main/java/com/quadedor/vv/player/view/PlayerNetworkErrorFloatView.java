/*
 * A network-error overlay with retry and back buttons whose clicks are forwarded to listeners the
 * caller supplies; a click does nothing while its listener is unset. The layout comes from
 * getContentLayout, so a subclass can replace it if it keeps the ids. setBackVisible can toggle
 * the back button later.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

public class PlayerNetworkErrorFloatView extends FrameLayout {
    private View.OnClickListener retryClickListener;
    private View.OnClickListener backClickListener;

    public PlayerNetworkErrorFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerNetworkErrorFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (getContext() == null) {
            return;
        }
        inflate(getContext(), getContentLayout(), this);
        View backButton = findViewById(R.id.iv_back);
        // If the layout has no iv_back, construction stops here, and the retry button never gets a
        // click handler either.
        if (backButton == null) {
            return;
        }
        // The back button is made visible regardless of how the layout declares it.
        backButton.setVisibility(VISIBLE);
        backButton.setOnClickListener(this::onBackClick);

        ((TextView) findViewById(R.id.video_error_retry_btn)).setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View v) {
        if (retryClickListener != null) {
            retryClickListener.onClick(v);
        }
    }

    private void onBackClick(View v) {
        if (backClickListener != null) {
            backClickListener.onClick(v);
        }
    }

    /**
     * Looks up iv_back on every call and does nothing if the layout has none.
     */
    public void setBackVisible(boolean visible) {
        View backButton = findViewById(R.id.iv_back);
        if (backButton == null) {
            return;
        }
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.player_video_network_error_hint;
    }

    public void setBackClickListener(OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setRetryClickListener(OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }
}
