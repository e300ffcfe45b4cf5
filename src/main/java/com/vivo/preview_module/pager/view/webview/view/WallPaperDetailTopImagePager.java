/*
 * Shows the top image of a wallpaper detail page as a pager. setProgressInfo stores the group
 * info, slide type and preloaded bitmap, hides the segment progress bar and installs a new
 * adapter. The adapter shows a single page. That page's holder shows the preloaded bitmap, or a
 * Glide load with a cover or default placeholder, or the system wallpaper read on a loader thread.
 * notifyDataSetChanged(true) copies the current group item into the shared ImageDetailInfo and
 * tells the listener. When reporting is on, touches also go to a lazily built reporter. clear
 * drops both bitmaps and the loader.
 */
package com.vivo.preview_module.pager.view.webview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.views.SafeImageView;
import com.vivo.base_library.views.SegmentProgressBar;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperLoader2;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperOperateReporter;

import java.util.List;

public class WallPaperDetailTopImagePager extends ViewPager {
    private static final String TAG = "WallPaperDetailTopImagePager";
    private int mLastProgress = 0;
    private boolean mIsFromDoubleColumn;
    private ImageChangeListener mImageChangeListener;
    private ImageDetailInfo mImageGroupInfo;
    private boolean mIsNeedReport = false;
    private WallpaperOperateReporter mWallpaperOperateReporter;

    private int mEntrance;
    private String mImageId = "";
    private String mContent = "";
    /**
     * Preloaded bitmap shown on the page whose position equals the adapter's firstPosition; while
     * non-null it also keeps the adapter count at 1 even with no image list.
     */
    private Bitmap mBitmap;

    /**
     * Used as the Glide placeholder, but only on the firstPosition page.
     */
    private Bitmap mCoverImage;

    public WallPaperDetailTopImagePager(Context context) {
        this(context, null);
    }

    /**
     * Passes true, so the current group item is copied into mImageGroupInfo and reported before
     * the pages are rebuilt.
     */
    public void notifyDataSetChanged() {
        notifyDataSetChanged(true);
    }

    /**
     * Value 2 makes start indexes count from the far end of the group (see getCurPage).
     */
    private int mSlidType;
    public WallPaperDetailTopImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The only place the loader is created; once clear() nulls it, later system-wallpaper
        // loads do nothing.
        mWallpaperLoader = new WallpaperLoader2(context);
    }

    /**
     * With needUpdate false, only the pages are rebuilt and the listener is not called. Every page
     * is recreated because the adapter's getItemPosition returns POSITION_NONE.
     */
    public void notifyDataSetChanged(boolean needUpdate) {
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            if (needUpdate) {
                int currentItem = getCurrentItem();
                // A current index past the end of the list skips the update, but the pages are
                // still refreshed.
                if (mImageGroupInfo != null && mImageGroupInfo.getImagePaths() != null
                        && currentItem < mImageGroupInfo.getImagePaths().size()) {

                    updateGroupInfo((ImageDetailInfo.ImageGroupItem) mImageGroupInfo.getImagePaths().get(currentItem));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private WallpaperInfo getContent() {
        WallpaperInfo wallpaperInfo = new WallpaperInfo();
        wallpaperInfo.content = mContent;
        return wallpaperInfo;
    }

    /**
     * Maps entrance 9 to 3, 10 to 4 and every other value to 2; the result is passed to the
     * reporter.
     */
    private int getSubSource(int entrance) {
        switch (entrance) {
            case 9:
                return 3;
            case 10:
                return 4;
            default:
                return 2;
        }
    }
    /**
     * 图片更改时，更新图片信息
     */
    private void updateGroupInfo(ImageDetailInfo.ImageGroupItem item) {
        // Fields change only when a listener is set; a null item writes empty strings to every
        // field and reports an empty id.
        if (mImageChangeListener != null) {
            mImageGroupInfo.setImageId(item != null ? item.getImageId() : "");
            mImageGroupInfo.setTitle(item != null ? item.getTitle() : "");
            mImageGroupInfo.setContent(item != null ? item.getContent() : "");
            mImageGroupInfo.setLikeNumber(item != null ? item.getLikeNum() : "");
            mImageGroupInfo.setUrlLocal(item != null ? item.getImageUrl() : "");
            mImageGroupInfo.setLinkUrl(item != null ? item.getLinkUrl() : "");
            mImageChangeListener.onImageIdChanged(item != null ? item.getImageId() : "");
        }
    }

    /**
     * After this the loader is null, so a page that falls back to the system wallpaper shows no
     * wallpaper from loadWallpaperAsync.
     */
    public void clear() {
        mBitmap = null;
        mCoverImage = null;
        mWallpaperLoader = null;
    }

    /**
     * Needs a non-null mImageGroupInfo from setProgressInfo. Example: position 2 and count 5 give
     * startIndex 1. With slide type 2 this is mirrored to 5-1-1=3, so current item 3 returns
     * getCurPage() unchanged and current item 4 returns getCurPage()+1.
     */
    public int getCurPage() {
        int startIndex = mImageGroupInfo.getPosition() - 1;
        if (mSlidType == 2) {
            startIndex = mImageGroupInfo.getCount() - startIndex - 1;
        }
        int slidIndex = getCurrentItem() - startIndex;
        return mImageGroupInfo.getCurPage() + slidIndex;
    }

    public boolean isWallPaperChange() {

        // Null info or fewer than two images always counts as no change.
        if (mImageGroupInfo != null && mImageGroupInfo.getCount() >= 2) {
            int startIndex = mImageGroupInfo.getPosition() - 1;
            if (mSlidType == 2) {
                startIndex = mImageGroupInfo.getCount() - startIndex - 1;
            }
            return getCurrentItem() != startIndex;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIsNeedReport) {
            // Built once, on the first touch with reporting on. Its lambdas read mImageId and
            // mContent each time they run, but the sub source is fixed from mEntrance at creation.
            if (mWallpaperOperateReporter == null) {
                mWallpaperOperateReporter = new WallpaperOperateReporter(() -> {
                    return -1;
                }, () -> {
                    return mImageId;
                }, () -> {
                    return getContent();
                }, -1, getSubSource(mEntrance));
            }
            mWallpaperOperateReporter.handleTouchEvent(ev);
        }
        // An exception from the pager is logged, and the event is still reported as handled.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception ex) {
            LogUtils2.error(TAG, "onTouchEvent e " + ex);
        }
        return true;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    private WallpaperLoader2 mWallpaperLoader;

    public void setCoverImage(Bitmap b) {
        this.mCoverImage = b;
        // false: only the pages are rebuilt so the new placeholder is used; the group info and
        // listener are left alone.
        notifyDataSetChanged(false);
    }

    public void setEntrance(int entrance) {
        this.mEntrance = entrance;
    }
    public void setImageChangeListener(ImageChangeListener imageChangeListener) {
        mImageChangeListener = imageChangeListener;
    }

    public void setImageId(String imageId) {
        this.mImageId = imageId;
    }

    public void setIsNeedReport(boolean isNeedReport) {
        this.mIsNeedReport = isNeedReport;
    }

    public void setProgressInfo(
            SegmentProgressBar wallpaperPreviewMagazineWallpaperProgress,
            ImageDetailInfo item,
            Bitmap bitmap,
            int slidType,
            boolean isFromDoubleColumn
    ) {
        // With a null progress bar nothing is stored and no adapter is set.
        if (wallpaperPreviewMagazineWallpaperProgress == null) {
            return;
        }
        mIsFromDoubleColumn = isFromDoubleColumn;
        mImageGroupInfo = item;
        mSlidType = slidType;
        mBitmap = bitmap;
        LogUtils2.debug(TAG, "setProgressInfo ");
        LogUtils2.debug(TAG, " invisible ");
        wallpaperPreviewMagazineWallpaperProgress.setVisibility(GONE);
        setVisibility(VISIBLE);
        // A fresh adapter each call, with firstPosition 0, so page 0 is the one that may use
        // mBitmap and mCoverImage.
        setAdapter(new WallPaperPagerAdapter(0, item != null ? item.getImagePaths() : null));
    }

    public interface ImageChangeListener {
        void onImageIdChanged(String imageId);
    }

    /**
     * Owns one page's ImageView; firstPosition decides whether this page may use the shared bitmap
     * and cover.
     */
    private class WallPaperImageHolder {
        private final int firstPosition;
        private ImageView imageView;

        public WallPaperImageHolder(int firstPosition) {

            this.firstPosition = firstPosition;
        }

        private void setBitmapIfValid(Bitmap b) {
            // An invalid bitmap leaves the view showing whatever it had, such as the background
            // colour.
            if (BitmapUtils.isBitmapValid(b)) {
                imageView.setImageBitmap(b);
            }
        }

        private void loadWallpaperAsync() {
            // Reads the field once, so a clear() after the null check cannot change the loader
            // used below.
            WallpaperLoader2 loader = mWallpaperLoader;
            if (loader == null) {
                return;
            }
            Bitmap b = loader.loadSystemBitmap();
            // The load runs on the loader thread (posted by bind), and the bitmap is set on the
            // main thread.
            ThreadDispatcher.getInstance().postMain(() -> setBitmapIfValid(b));
        }

        public View createImageView(Context context) {
            imageView = new SafeImageView(context);
            imageView.setBackgroundColor(context.getColor(R.color.vivo_magazine_wallpaper_detail_background_color));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        /**
         * Precedence makes the second test (url non-empty and not "default") OR double-column. So
         * a null url from a double-column page still goes to Glide, while the same url elsewhere
         * falls back to the system wallpaper.
         */
        public void bind(Context context, int position, String url) {
            LogUtils2.debug(TAG, " mFirstPosition  " + firstPosition + " mBitmap " + mBitmap);
            if (firstPosition == position && mBitmap != null) {
                imageView.setImageBitmap(mBitmap);
            } else if (!"default".equals(url) && !TextUtils.isEmpty(url) || mIsFromDoubleColumn) {
                LogUtils2.debug(TAG, " Glide  data " + url);
                try {
                    RequestBuilder request = (RequestBuilder) Glide.with(context).load(url)
                            .error(R.drawable.vivo_magazine_no_wallpaper);
                    // Other pages use the default drawable as placeholder; the same drawable is
                    // the error image.
                    if (mCoverImage != null && firstPosition == position) {
                        LogUtils2.info(TAG, " Glide  placeholder " + mCoverImage);
                        request.placeholder(new BitmapDrawable(null, mCoverImage));
                    } else {
                        request.placeholder(R.drawable.vivo_magazine_no_wallpaper);
                    }
                    request.into(imageView);
                } catch (Exception e) {
                    LogUtils2.error(TAG, "onBind :e " + e);
                }
            } else {
                // bind runs during instantiateItem, so the system wallpaper read is moved off this
                // thread.
                ThreadDispatcher.getInstance().postLoader(this::loadWallpaperAsync);
            }

        }
    }

    private class WallPaperPagerAdapter extends PagerAdapter {
        private final int firstPosition;
        private final List images;

        public WallPaperPagerAdapter(int i, List images) {
            firstPosition = i;
            this.images = images;
        }

        private View createView(int position, ViewGroup parent) {
            WallPaperImageHolder holder = new WallPaperImageHolder(firstPosition);
            View view = holder.createImageView(parent.getContext());
            String url = null;
            // url stays null when the list is empty, too short or holds null at this position,
            // which steers bind to its fallbacks.
            if (!ListUtils.isEmpty(images) && images.size() > position && images.get(position) != null) {
                ImageDetailInfo.ImageGroupItem o = (ImageDetailInfo.ImageGroupItem)images.get(position);
                url = o.getImageUrl();
            }
            holder.bind(parent.getContext(), position, url);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            // Never more than 1, whatever the list size, so only position 0 is instantiated and
            // the pager cannot be swiped to other items.
            return ListUtils.isEmpty(images) && mBitmap == null ? 0 : 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be recreated on each notifyDataSetChanged, so bitmap and cover
            // changes show at once.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils2.debug(TAG, " instantiateItem position  " + position);
            View view = createView(position, container);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
