/*
 * Progress view that inflates its own volume progress layout in initView and passes setProgress
 * straight to the progress bar found there.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.quadedor.vv.export.R;

public class SmallDetailPlayerProgressView extends PlayerProgressView {

    private ProgressBar progressBar2;

    public SmallDetailPlayerProgressView(@NonNull Context context) {
        this(context, null);
    }

    public SmallDetailPlayerProgressView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the parent's setup; getLayoutId lets subclasses pick the layout, which must contain
     * volume_progressbar_view.
     */
    @Override
    public final void initView() {
        inflate(getContext(), getLayoutId(), this);
        progressBar2 = findViewById(R.id.volume_progressbar_view);
    }

    protected int getLayoutId() {
        return R.layout.ugc_player_volume_progress_view;
    }

    /**
     * progressBar2 is set only by initView, so initView must have run before this is called.
     */
    @Override
    public void setProgress(int progress) {
        progressBar2.setProgress(progress);
    }
}
