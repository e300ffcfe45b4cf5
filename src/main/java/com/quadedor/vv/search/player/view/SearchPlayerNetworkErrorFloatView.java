/*
 * Network-error overlay for the search player. It inflates the layout from getContentLayout into
 * itself, shows the back button when that layout has one, and passes back and retry clicks on to
 * listeners set later. The inner click handlers are attached once in the constructor and read the
 * listener fields at click time, so the setters can be called at any point after construction. A
 * listener left null turns its click into a no-op.
 */
package com.quadedor.vv.search.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.quadedor.vv.player.view.PlayerNetworkErrorFloatView;

/**
 * 视频播放网络错误的弹层
 */
public class SearchPlayerNetworkErrorFloatView extends PlayerNetworkErrorFloatView {

    private OnClickListener backClickListener;
    private OnClickListener retryClickListener;

    public SearchPlayerNetworkErrorFloatView(@NonNull Context context) {
        this(context, null);
    }

    public SearchPlayerNetworkErrorFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getContentLayout is resolved by dynamic dispatch here, so a subclass override decides
        // which layout is inflated.
        inflate(getContext(), getContentLayout(), this);
        View backView = findViewById(R.id.iv_back);
        // Both click handlers are attached only when the inflated layout contains iv_back.
        if (backView != null) {
            backView.setVisibility(VISIBLE);
            backView.setOnClickListener(this::onBackClick);
            findViewById(R.id.video_error_retry_btn).setOnClickListener(this::onRetryClick);
        }
    }

    @Override
    public final void setBackVisible(boolean visible) {
        View backBtn = findViewById(R.id.iv_back);
        // Does nothing when the layout has no iv_back.
        if (backBtn == null) return;
        backBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 布局文件
     */
    @Override
    public @LayoutRes
    int getContentLayout() {
        return R.layout.ugc_player_video_network_error_hint;
    }

    @Override
    public void setBackClickListener(OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    @Override
    public void setRetryClickListener(OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    /**
     * Called for every back click; forwards only when a listener has been set through
     * setBackClickListener.
     */
    private void onBackClick(View view) {
        if (backClickListener != null) {
            backClickListener.onClick(view);
        }
    }

    /**
     * Called for every retry click; forwards only when a listener has been set through
     * setRetryClickListener.
     */
    private void onRetryClick(View view) {
        if (retryClickListener != null) {
            retryClickListener.onClick(view);
        }
    }


}
