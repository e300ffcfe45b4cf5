/*
 * A FrameLayout base for views that show one wallpaper info object. initData stores the info and
 * runs initView on the main thread, directly when already there and otherwise through a posted
 * task. Detaching from the window calls recycle, which drops the stored info, so getWallpaperInfo
 * returns null until initData runs again.
 */
package com.vivo.base_library.views.wallpaper;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.BaseWallpaperInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 壁纸View基类
 */
public class BaseWallpaperView<T extends BaseWallpaperInfo> extends FrameLayout implements Recyclable {
    private static final String TAG = "BaseWallpaperView";
    protected Adapter adapter;
    protected ViewHolder holder;
    protected T wallpaperInfo;

    public BaseWallpaperView(Context context) {
        this(context, (AttributeSet)null);
    }

    public BaseWallpaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T getWallpaperInfo() {
        return this.wallpaperInfo;
    }

    public ViewHolder getHolder() {
        return null;
    }

    public void setAdapter(Adapter adapter) {
    }

    /**
     * Null input is ignored and keeps the current info.
     */
    public void initData(final T wallpaperInfo) {
        if (wallpaperInfo == null) {
            return;
        }
        // The result of this comparison is discarded. The new wallpaperInfo is stored here.
        wallpaperInfo.isSameWallpaper(this.wallpaperInfo);
        this.wallpaperInfo = wallpaperInfo;
        // View work must run on the main looper. The posted task uses the final parameter, not the
        // field, so a later initData or recycle before it runs does not change which info it
        // builds.
        if (Looper.getMainLooper().isCurrentThread()) {
            this.initView(wallpaperInfo);
        } else {
            ThreadDispatcher.getInstance().postMain(new Runnable() {
                @Override
                public void run() {
                    BaseWallpaperView.this.initView(wallpaperInfo);
                }
            });
        }
    }

    protected void initView(T wallpaperInfo) {
        tryGetViewHolder(wallpaperInfo);
        LogUtils2.error(TAG, "initView error with null viewHolder");
    }

    /**
     * Wraps the payloads in a fixed-size list view and forwards them to notifyDataChanged2.
     */
    public void notifyDataChanged(@NonNull Object... payloads) {
        this.notifyDataChanged2(Arrays.asList(payloads));
    }

    public void notifyDataChanged2(@Nullable List<?> payloads) {
        LogUtils2.warn(TAG, "updateData error with null wallpaperView:" );
    }

    private ViewHolder tryGetViewHolder(T wallpaperInfo) {
        LogUtils2.warn(TAG, "tryGetViewHolder error with null adapter");
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.recycle();
    }

    @Override
    public void recycle() {
        if (this.wallpaperInfo != null) {
            this.wallpaperInfo = null;
        }

    }

    public abstract static class Adapter {
        public Adapter() {
        }
    }

    /**
     * Declares no recycle body, so each concrete holder must supply one.
     */
    public abstract static class ViewHolder implements Recyclable {
        public ViewHolder() {
        }
    }
}
