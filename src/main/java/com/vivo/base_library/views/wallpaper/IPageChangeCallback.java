/*
 * A ViewPager2 page callback that turns scroll events into one progress value for onOffsetChanged
 * and times drags for reporting. onPageScrollStateChanged keeps the scroll state and measures the
 * time from drag start to settling. onPageSelected marks the selection and the scroll direction,
 * and posts the timing report to the main thread. onPageScrolled uses that state, with the
 * subclass's selected position and info lookup, to track the current and next wallpaper, mirroring
 * the offset for backward scrolls.
 */
package com.vivo.base_library.views.wallpaper;

import androidx.viewpager2.widget.ViewPager2;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.BaseWallpaperInfo;

import interaction.WallpaperEventReporter;

public abstract class IPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    private static final String TAG = "IPageChangeCallback";
    private long mCurrentScrollStartTime;
    private long mCurrentScrollDuration;
    protected BaseWallpaperInfo mLastSelectedInfo=null;
    protected BaseWallpaperInfo mNextInfo=null;
    protected int mScrollState = ViewPager2.SCROLL_STATE_IDLE;
    private boolean mPageSelected = false;
    protected boolean mScrollReverse = false;

    /**
     * Sends at most one report per measured drag. A zero duration or missing info skips it, and a
     * sent duration is reset to 0.
     */
    private void reportScrollTime(int position) {
        BaseWallpaperInfo wallpaperInfo = getWallpaperInfo(position);
        if(wallpaperInfo!=null && mCurrentScrollDuration>0){
            WallpaperEventReporter.reportLoad("4", wallpaperInfo.getImageId(), mCurrentScrollDuration, true, false, 0L, 0L);
            mCurrentScrollDuration = 0;
        }
    }


    public abstract void onOffsetChanged(float positionOffset);

    public int getScrollState() {
        return mScrollState;
    }

    public abstract int getSelectedPosition();
    public abstract BaseWallpaperInfo getWallpaperInfo(int position);

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        mScrollState = state;
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            // Only the first dragging event of a gesture sets the start time; settling reads it
            // and then clears it.
            if (mCurrentScrollStartTime == 0) {
                mCurrentScrollStartTime = System.currentTimeMillis();
            }
        } else if (state == ViewPager2.SCROLL_STATE_SETTLING) {
            mCurrentScrollDuration = mCurrentScrollStartTime == 0 ? 0 : System.currentTimeMillis() - mCurrentScrollStartTime;
            mCurrentScrollDuration = Math.abs(mCurrentScrollDuration);
            mCurrentScrollStartTime = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            int lastSelectPosition = getSelectedPosition();
            if (mScrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
                mPageSelected = false;
                // position is the first visible page, so any value other than the selected one
                // means dragging back toward the previous page. Example: selected 3, position 2
                // and offset 0.8 set next to page 2 and report 1 - 0.8 = 0.2. Position 3 and
                // offset 0.3 set next to page 4 and report 0.3.
                mScrollReverse = lastSelectPosition != position;
                mLastSelectedInfo = getWallpaperInfo(lastSelectPosition);

                if (mScrollReverse) {
                    // 反方向滚动，从position来
                    mNextInfo = getWallpaperInfo(position);
                } else {
                    if (positionOffset == 0) {
                        mNextInfo = mLastSelectedInfo;
                    } else {
                        //正向滚动
                        mNextInfo = getWallpaperInfo(position + 1);
                    }
                }
            } else if (mPageSelected) {
                if (!mScrollReverse && lastSelectPosition == position) {
                    // After a forward selection, while position still equals the selected
                    // position, progress is pinned to 1.
                    positionOffset = 1;
                }
            }
            if (mScrollState == ViewPager2.SCROLL_STATE_IDLE) {
                mLastSelectedInfo = getWallpaperInfo(position);
                mNextInfo = null;
            }

            if (positionOffset == 0 && !mPageSelected) {
                onOffsetChanged(positionOffset);
            } else {
                onOffsetChanged(mScrollReverse ? 1 - positionOffset : positionOffset);

                LogUtils2.debug(TAG, "onPageScrolled: position=" + position + " mLastSelectedPosition="
                        + lastSelectPosition + " positionOffset=" + positionOffset + " mScrollReverse"
                        + mScrollReverse);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "onPageScrolled: " + e);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        if (getSelectedPosition() != position) {
            mScrollReverse = getSelectedPosition() > position;
            mPageSelected = true;
            ThreadDispatcher.getInstance().postMain(() -> reportScrollTime(position));
        }
    }

}
