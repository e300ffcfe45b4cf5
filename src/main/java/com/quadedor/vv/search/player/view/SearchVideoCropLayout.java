/*
 * Container that shows one chosen crop of a video. setVideoCrop stores a crop rectangle in the
 * video's play-size coordinates, along with its aspect ratio. onMeasure sizes the container by
 * comparing that ratio with four config-driven thresholds, then works out where the whole scaled
 * video must sit so the crop's centre lands on the container's centre. onLayout places every child
 * at that spot, and each child is sized to the full scaled video, so the parts outside the crop
 * fall beyond the container's bounds. cropRect, aspectRatio and layoutRect carry the state from
 * setVideoCrop to onMeasure to onLayout.
 */
package com.quadedor.vv.search.player.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.player.SearchCardConfigManager;
import com.quadedor.vv.search.utils.SearchResultUtils;

/**
 * 视频裁剪容器
 *
 */
public class SearchVideoCropLayout extends ViewGroup {

    /**
     * 最小卡片裁剪比例
     */
    public static final float minCropRatio =
            SearchCardConfigManager.getInstance().ratio1;

    /**
     * 中等卡片裁剪比例
     */
    public static final float midCropRatio =
            SearchCardConfigManager.getInstance().ratio2;

    /**
     * 最大卡片裁剪比例
     */
    public static final float maxCropRatio =
            SearchCardConfigManager.getInstance().ratio3;

    /**
     * 宽幅卡片裁剪比例
     */
    public static final float wideCropRatio =
            SearchCardConfigManager.getInstance().ratio4;

    /**
     * 默认卡片裁剪宽度
     */
    public static final int defaultCropWidth = ResourceUtils.dpToPx(
            SearchCardConfigManager.getInstance().cardSizeA / 3f);

    /**
     * Narrow-card width in pixels: a third of cardSizeB, converted from dp. Like the other
     * constants, it is fixed once when the class loads.
     */
    public static final int smallCropWidth = ResourceUtils.dpToPx(
            SearchCardConfigManager.getInstance().cardSizeB / 3f);

    /**
     * 中等卡片裁剪宽度
     */
    public static final int mediumCropWidth = ResourceUtils.dpToPx(
            SearchCardConfigManager.getInstance().hotCardSizeA / 3f);

    /**
     * 大尺寸卡片裁剪宽度
     */
    public static final int largeCropWidth = ResourceUtils.dpToPx(
            SearchCardConfigManager.getInstance().hotCardSizeB / 3f);

    /**
     * 当前裁剪比例
     */
    private float aspectRatio = 1f;

    /**
     * 当前裁剪的宽度
     */
    private int cropWidth;

    /**
     * 裁剪区域
     */
    private Rect cropRect;

    /**
     * 元素布局区域
     */
    private Rect layoutRect;

    /**
     * 视频
     */
    private OnlineVideo video;

    public SearchVideoCropLayout(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Shared by every constructor. The rects start empty, so onMeasure falls back to spec sizing
     * and onLayout skips children until a crop has been set.
     */
    private void init() {
        cropWidth = defaultCropWidth;
        cropRect = new Rect();
        layoutRect = new Rect();
    }

    public SearchVideoCropLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchVideoCropLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchVideoCropLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 设置需要裁剪的视频
     *
     * @param video    视频
     * @param cropLeft 裁剪左边界
     * @param cropTop  裁剪上边界
     */
    public final void setVideoCrop(OnlineVideo video, int cropLeft, int cropTop,
                                   int right, int bottom) {
        // A null video leaves the current crop untouched.
        if (video == null) {
            return;
        }

        // Passing an equal video again is ignored even when the crop bounds differ; the crop is
        // only recomputed for a different video.
        if (this.video != null && this.video.equals(video)) {
            return;
        }

        this.video = video;
        cropRect.set(cropLeft, cropTop, right, bottom);
        // A crop that is empty or inverted falls back to the whole frame, using the video's play
        // width and height.
        if (cropRect.width() <= 0 || cropRect.height() <= 0) {
            cropRect.set(0, 0,
                    SearchResultUtils.getPlayWidth(this.video),
                    SearchResultUtils.getPlayHeight(this.video));
        }
        // Example: a 1920x1080 crop gives a ratio of about 1.78.
        aspectRatio = (float) cropRect.width() / (float) cropRect.height();
        // Triggers onMeasure, which recomputes the container size and layoutRect for the new crop.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // layoutRect is only filled by onMeasure once a crop exists; until then children are not
        // positioned.
        if (layoutRect.width() == 0) return;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.layout(layoutRect.left, layoutRect.top,
                        layoutRect.right, layoutRect.bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no crop, the container sizes itself from the measure spec as a plain View would.
        if (cropRect.width() <= 0) {
            setMeasuredDimension(
                    getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            // 裁剪容器宽度
            int layoutWidth = getDefaultSize(getSuggestedMinimumWidth(),
                    widthMeasureSpec);
            float layoutHeight;
            float scale;

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The branches are tested from the widest ratio down: above maxCropRatio, above
            // midCropRatio, at least minCropRatio, then everything below.
            if (aspectRatio > maxCropRatio) {
                // 宽裁剪，宽度等于父布局，高度以宽幅比例裁剪
                layoutHeight = layoutWidth / wideCropRatio;
                // Scale maps crop pixels to container pixels by height. Example: width 1080 with
                // wideCropRatio 2 gives height 540, and a crop 1080 high gives scale 0.5.
                scale = layoutHeight / cropRect.height();
                // The layout params are changed during measuring.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (aspectRatio > midCropRatio) {
                // 宽裁剪，宽度等于父布局，高度以原比例裁剪
                layoutHeight = layoutWidth / aspectRatio;
                scale = layoutHeight / cropRect.height();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (aspectRatio >= minCropRatio) {
                // 宽度以固定宽裁剪，高度以原比例裁剪
                layoutWidth = cropWidth;
                // Example: cropWidth 300 and a ratio of 1.0 give a 300x300 container.
                layoutHeight = layoutWidth / aspectRatio;
                scale = layoutHeight / cropRect.height();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // 宽度以固定宽裁剪，高度以固定比例裁剪
                layoutWidth = cropWidth;
                // Tall crops: scale is set by width, and height is capped at cropWidth /
                // minCropRatio, so only the vertical middle of the crop fits.
                scale = layoutWidth / (float) cropRect.width();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutHeight = layoutWidth / minCropRatio;
            }

            // The width mode is written into the same params object during measuring, and
            // setLayoutParams then asks for another layout pass.
            setLayoutParams(layoutParams);

            // 容器大小
            setMeasuredDimension(Math.round(layoutWidth), Math.round(layoutHeight));

            // 裁剪后视频容器大小
            float videoScaleWidth = SearchResultUtils.getPlayWidth(video) * scale;
            // Size of the whole video after scaling; every child is measured to exactly this size.
            float videoScaleHeight = SearchResultUtils.getPlayHeight(video) * scale;

            // 视频左边界位置
            float posX = (cropRect.left + (float) cropRect.width() / 2) * scale - (float) layoutWidth / 2;
            // 视频上边界位置
            float posY = (cropRect.top + (float) cropRect.height() / 2) * scale - layoutHeight / 2;

            // Negating the offsets moves the crop's centre to the container's centre. Example:
            // crop centre x 960, scale 0.5 and layoutWidth 540 give posX 210, so children start at
            // x -210.
            layoutRect.left = Math.round((int) -posX);
            layoutRect.top = Math.round(-posY);
            layoutRect.right = Math.round(layoutRect.left + videoScaleWidth);
            layoutRect.bottom = Math.round(layoutRect.top + videoScaleHeight);
        }

        // Children are measured exactly to layoutRect; before any crop is set it is still empty,
        // so they get zero size.
        if (layoutRect != null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    child.measure(getChildMeasureSpec(MeasureSpec.EXACTLY, 0, layoutRect.width()),
                            getChildMeasureSpec(MeasureSpec.EXACTLY, 0, layoutRect.height()));
                }
            }
        }
    }
}
