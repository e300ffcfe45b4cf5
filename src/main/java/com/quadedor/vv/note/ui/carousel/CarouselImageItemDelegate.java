/*
 * Binds one image URL into a recycled carousel item. It sets a night or light background, hands
 * the position and callback to the image view, and switches to matrix scaling when the callback
 * gives a cover of known size. If the URL matches the shared cover it shows that drawable at once,
 * then starts the load with the theme's options and a listener that marks the view ready and
 * schedules a fit. The two static option objects are shared by every instance, and each bind
 * rewrites their placeholder ids.
 */
package com.quadedor.vv.note.ui.carousel;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.note.ui.NoteCoverHelper;
import com.quadedor.vv.note.ui.NoteSharedState;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;

public final class CarouselImageItemDelegate implements FooterDelegate {
    private Context context;
    private NoteCarouselManager.CarouselCallback detailListener;

    @Override
    public final boolean isForViewType(Object item, int position) {
        return true;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_note_carousel_image_item_layout;
    }

    public CarouselImageItemDelegate(Context c, NoteCarouselManager.CarouselCallback callback) {
        context = c;
        detailListener = callback;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object item, int position) {
        // The item must be a String or null; any other type throws ClassCastException here.
        String url = (String) item;
        NoteImageSetScaleLayout imageSetScaleLayout = (NoteImageSetScaleLayout) holder.getView(R.id.kxk_note_carousel_root);
        ImageView imageView = (ImageView) holder.getView(R.id.kxk_note_carousel_image_item_cover);
        final boolean isNightMode = NightModeUtils.isNightModeEnabled();
        imageSetScaleLayout.setBackgroundResource(isNightMode ? R.color.kxk_note_carousel_bg_color : R.color.kxk_note_carousel_bg_color_light);

        if (imageView instanceof NoteCarouseImageView) {
            NoteCarouseImageView noteCarouseImageView = (NoteCarouseImageView) imageView;
            noteCarouseImageView.setPosition(position);
            noteCarouseImageView.setListener(detailListener);
            //获取原图大小
            if (detailListener != null && detailListener.isCarouselAvailable()) {
                Cover cover = detailListener.getCover(position);
                // A zero width or height is skipped because cover.width divides the first ratio
                // and cover.height feeds the second.
                if (cover != null && cover.width != 0 && cover.height != 0) {
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix matrix = new Matrix();
                    Cover coverScale = NoteCoverHelper.resizeCover(cover);
                    // Worked example: if resizeCover turned a 1000x2000 cover into 500x1000, scale
                    // is 0.5, realHeightScale is 1000 and scale1 is 1.0.
                    float scale = 1.0f * coverScale.width / cover.width;//缩小后的宽高和原始封面比例
                    float realHeightScale = cover.height * scale;
                    float scale1 = coverScale.height / realHeightScale;//缩小后的宽高和原始封面比例
                    VideoLog.debug("NoteCarouseImageView", "scale:" + scale1);
                    // An identity matrix under ScaleType.MATRIX draws the image at its own size
                    // from the top-left corner.
                    matrix.setScale(1f, 1f);
                    imageView.setImageMatrix(matrix);
                }
            }
        }

        // The shared drawable is reused only when the URL is non-empty, equals the shared cover
        // URL and a drawable is stored.
        if (!StringUtils2.isEmpty(url) && TextUtils.equals(url, NoteSharedState.getInstance().coverUrl) && NoteSharedState.getInstance().coverDrawable != null) {
            if (imageView instanceof NoteCarouseImageView) {
                ((NoteCarouseImageView) imageView).setResourceReady(true);
            }
            imageView.setImageDrawable(NoteSharedState.getInstance().coverDrawable);
            // Both static options are cleared whatever the mode, so the next bind must set them
            // again, which the else branch does.
            placeholderOptions.placeholderResId = 0;
            placeholderOptionsLight.placeholderResId = 0;
        } else {
            placeholderOptions.placeholderResId = R.color.kxk_note_carousel_bg_color;
            placeholderOptionsLight.placeholderResId = R.color.kxk_note_carousel_bg_color_light;
        }

        if (detailListener != null) {
            // The load is reported before it starts, including when the shared drawable was
            // already shown.
            detailListener.reportImageLoad(url);
        }
        // A new listener is made on every bind, so each load's result goes to the view it was
        // started for.
        ImageLoader.getInstance().displayWithListener(context, url, imageView, isNightMode ? placeholderOptions : placeholderOptionsLight, new CarouselImageLoadListener());

        //尺寸适配
        imageSetScaleLayout.setScaleImageView(imageView);
        imageSetScaleLayout.setCurrentPosition(position);
        imageSetScaleLayout.setINoteCarouselDetailListener(detailListener);
    }

    /**
     * Inner class; only success does any work, while start and failure are ignored.
     */
    final class CarouselImageLoadListener implements ImageLoadListener {
        @Override
        public final void onLoadStart() {
        }

        @Override
        public final void onLoadSuccess(ImageView imageView, Drawable resource) {
            // Only a NoteCarouseImageView is marked ready and given the loaded drawable to fit.
            if (imageView instanceof NoteCarouseImageView) {
                NoteCarouseImageView noteCarouseImageView = (NoteCarouseImageView) imageView;
                noteCarouseImageView.setResourceReady(true);
                noteCarouseImageView.scheduleFit(resource);
            }
        }

        @Override
        public final void onLoadFailed() {
        }
    }

    /**
     * Static and shared by all delegates; convert changes their placeholder ids, so each bind
     * depends on the branch it takes.
     */
    private static final DisplayOptions placeholderOptions;
    private static final DisplayOptions placeholderOptionsLight;

    static {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        // The chained assignment gives the error and the placeholder the same dark background
        // color.
        builder.errorResId = builder.placeholderResId = R.color.kxk_note_carousel_bg_color;
        builder.useMemoryCache = true;
        placeholderOptions = builder.build();

        DisplayOptions.Builder lightBuilder = new DisplayOptions.Builder();
        lightBuilder.errorResId = lightBuilder.placeholderResId = R.color.kxk_note_carousel_bg_color_light;
        lightBuilder.useMemoryCache = true;
        // Unlike the night options, the light options also skip the disk cache.
        lightBuilder.skipDiskCache = true;
        placeholderOptionsLight = lightBuilder.build();
    }
}
