/*
 * Loading overlay for the search player: it turns off the base view's animation and speed display
 * and inflates search_loading_view into itself.
 */
package com.quadedor.vv.search.player.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.quadedor.vv.player.view.PlayerLoadingFloatView;

/**
 * 搜索播放器的加载浮层
 */
public class SearchPlayerLoadingFloatView extends PlayerLoadingFloatView {


    public SearchPlayerLoadingFloatView(@NonNull Context context) {
        super(context);
    }


    /**
     * Only this constructor calls initView itself; the one-argument constructor does not, so it
     * does not inflate search_loading_view here.
     */
    public SearchPlayerLoadingFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public final boolean shouldAnimate() {
        return false;
    }

    @Override
    public final boolean canShowSpeed() {
        return false;
    }

    @Override
    public final void initView() {
        inflate(getContext(), R.layout.search_loading_view, this);
    }


}
