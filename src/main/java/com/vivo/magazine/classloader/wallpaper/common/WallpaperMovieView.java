/*
 * Inflates a movie container holding a loading indicator and an inner frame, and lets callers show
 * or hide the indicator through updateLoadingState. The container and the loading view are both
 * found once, in init.
 */
package com.vivo.magazine.classloader.wallpaper.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.classloader.R;

public class WallpaperMovieView extends FrameLayout {

    private View mLoadingView;
    private FrameLayout mInsideContainer;

    public WallpaperMovieView(@NonNull Context context) {
        this(context, null);
    }

    public WallpaperMovieView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperMovieView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attach true places the layout inside this frame, so the findViewById
        // calls below search its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.vivo_magazine_movie_view_container, this, true);
        mLoadingView = findViewById(R.id.loading);
        mInsideContainer = findViewById(R.id.inside_container);
    }

    public FrameLayout getInsideContainer() {
        return null;
    }

    public void updateLoadingState(boolean show) {
        // GONE rather than INVISIBLE, so a hidden indicator takes no layout space.
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
