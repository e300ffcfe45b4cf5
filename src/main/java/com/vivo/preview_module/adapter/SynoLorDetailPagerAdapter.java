/*
 * Feeds a ViewPager with one zoomable topic image per page, shifted by one: page p shows
 * topicImages[p + 1], and the count is size - 2, so the first and last entries never appear as
 * pages. Each page loads its bitmap through Glide and stores the request target in the PhotoView
 * tag, so destroyItem can cancel it. When the item has an id, title and content, it hands the
 * bitmap to ScrimManager for the bottom scrim view. Removed pages go into a one-slot recycle list
 * that instantiateItem reuses. notifyDataSetChanged and getItemPosition together force every page
 * to be rebuilt once.
 */
package com.vivo.preview_module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.base_library.business.photoview.PhotoView;
import com.vivo.base_library.okhttp.SynoLorData;
import com.vivo.preview_module.R;

import java.util.List;

import util.Logger;

import v9.ScrimManager;

public class SynoLorDetailPagerAdapter extends PagerAdapter {
    private static final String TAG = SynoLorDetailPagerAdapter.class.getSimpleName();
    private Context context;
    private List<SynoLorData.TopicImageData> topicImages;
    private List recycledViews;
    private int refreshCount;
    private LayoutInflater inflater;

    private ScrimManager scrimManager;
    private View bottomScrimView;
    private PhotoView photoView;


    /**
     * Validates the shifted index position + 1 against the list, shows the progress bar and starts
     * an ARGB_8888 load with a gray placeholder. The progress bar is hidden on success or failure.
     * For a list of 5, pages 0 to 2 load entries 1 to 3.
     */
    private void loadThumbImage(final int position, final PhotoView photoView, final VProgressBar progressBar, final View scrimView) {
        if (topicImages != null && position + 1 >= 0 && position + 1 < topicImages.size()) {
            progressBar.setVisibility(View.VISIBLE);
            // into() returns the SimpleTarget, and keeping it as the PhotoView tag lets
            // destroyItem find and clear the in-flight request when the page is removed.
            photoView.setTag(Glide.with(this.context).asBitmap().load(topicImages.get(position + 1).getUrl()).format(DecodeFormat.PREFER_ARGB_8888).placeholder(new ColorDrawable(Color.GRAY)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    onThumbLoaded(resource, transition);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    progressBar.setVisibility(View.GONE);
                }

                public void onThumbLoaded(Bitmap resource, Transition<? super Bitmap> transition) {
                    progressBar.setVisibility(View.GONE);
                    photoView.setImageBitmap(resource);
                    applyScrim(resource);
                }

                // Re-reads the shifted item when the bitmap arrives; a blank id, title or content,
                // or a null bitmap, clears the scrim background so a reused view does not keep the
                // previous page's scrim.
                private void applyScrim(Bitmap resource) {
                    SynoLorData.TopicImageData item = topicImages.get(position + 1);
                    if (TextUtils.isEmpty(item.getImageId()) || TextUtils.isEmpty(item.getTitle()) || TextUtils.isEmpty(item.getContent()) ||resource == null) {
                        Logger.info(TAG, "setDrawableForScrimView: no scrim");
                        scrimView.setBackground(null);
                    } else {
                        bindScrimView(resource, item.getImageId());
                    }
                }

                private void bindScrimView(Bitmap resource, String imgId) {
                    // The scrim view is tagged with the image id before the bitmap goes to
                    // ScrimManager, which gets the view back through the ViewProvider.
                    scrimView.setTag(imgId);
                    scrimManager.loadScrim(resource, new v9.ViewProvider() {
                        @Override
                        public View getView() {
                            return scrimView;
                        }
                    });
                }
            }));
        } else {
            // An out-of-range index only logs; no request is started, so the view stays empty and
            // no tag is set for destroyItem to clear.
            Logger.error(TAG, "loadThumbImage, wrong position:" + position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.debug(TAG, "destroyItem, at " + position);
        View view = (View) object;
        Object target = view.findViewById(R.id.image).getTag();
        if (target instanceof SimpleTarget) {
            Glide.with(this.context).clear((SimpleTarget<?>) target);
        }
        view.setOnClickListener(null);
        ((ViewPager) container).removeView(view);
        // Clearing before the add keeps at most one recycled view, so only the most recently
        // destroyed page is reused.
        if (this.recycledViews.size() > 0) {
            this.recycledViews.clear();
        }
        this.recycledViews.add(view);
    }

    @Override
    public int getCount() {
        // null or fewer than three entries gives no pages; otherwise the two edge entries are
        // excluded, so 5 entries make 3 pages.
        return (this.topicImages == null || this.topicImages.size() <= 2) ? 0 : this.topicImages.size() - 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged, refreshCount holds the page count, and that many calls
        // return POSITION_NONE, which makes the ViewPager destroy and rebuild those pages. Later
        // calls fall back to the default unchanged position. With 3 pages, the next three calls
        // return POSITION_NONE.
        if (this.refreshCount <= 0) {
            return super.getItemPosition(object);
        }
        this.refreshCount--;
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void toggleControls() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Must be set before super runs, because super makes the ViewPager call getItemPosition
        // for its current pages.
        this.refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * Called to inform the adapter of which item is currently considered to
     * be the "primary", that is the one show to the user as the current page.
     *
     * @param position  The page position that is now the primary.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, @NonNull Object object) {
        // Caches the primary page's PhotoView and scrim view in fields each time the current page
        // changes.
        View item = (View) object;
        photoView = (PhotoView) item.findViewById(R.id.image);
        bottomScrimView = item.findViewById(R.id.bottom_scrim_view);
    }

    @NonNull
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Takes the recycled view if one exists, otherwise inflates a new page. The old bitmap is
        // cleared before the shifted entry loads, so a reused page never shows the previous image.
        View view = null;
        if (this.recycledViews.isEmpty()) {
            Logger.debug(TAG, "inflate view at " + position);
            view = this.inflater.inflate(R.layout.vivo_magazine_special_topic_detail_item, container, false);
        } else {
            Logger.debug(TAG, "reuse view at " + position);
            view = (View) this.recycledViews.remove(0);
        }
        if (view != null) {
            PhotoView image = (PhotoView) view.findViewById(R.id.image);
            VProgressBar loading = (VProgressBar) view.findViewById(R.id.loading);
            View bottomScrimView = view.findViewById(R.id.bottom_scrim_view);
            image.setImageBitmap(null);
            loadThumbImage(position, image, loading, bottomScrimView);

            image.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    toggleControls();
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }
            });

            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            // The view must be added here because isViewFromObject compares the view itself with
            // the returned key.
            container.addView(view);
        }
        return view;
    }

    public interface DetailCallback {

    }
}
