/*
 * Hosts the auto-rotating card carousel, which combines a ViewPager fed by AutoCardPagerAdapter, a
 * page indicator and exposure reporting. Its public fields, including pageCount, loopEnabled and
 * linkedLayout, are wired by outside code. startAutoPlay marks the carousel as playing, reports
 * exposure of the current page and posts autoPlayRunnable after the configured delay. The page
 * change listener calls stopAutoPlay when a scroll begins and startAutoPlay when the pager
 * settles, so each auto-advance is posted afresh. stopAutoPlay reports how long the last exposed
 * page was visible before removing the pending advance. In loop mode the pager holds one padding
 * page at each end, and updateIndicator maps those back to real indicator positions.
 */
package com.quadedor.vv.small.doublecolumn.autocard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.autocard.CarouselInfoBO;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdapter;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.torviria.widget.vbannerindicator.VBannerIndicator;

public class KNAutoCardFrameLayout extends FrameLayout {
    public KNAutoCardFrameLayout(@NonNull Context context) {
        super(context);
    }

    public KNAutoCardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KNAutoCardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KNAutoCardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private final static String TAG = "KNAutoCardFrameLayout";

    public VBannerIndicator indicatorView;
    public VBannerIndicator.PageSelectedListener indicatorListener;
    UgcSdkDoubleColumnAdapter.IViewListener viewListener;
    public KNAutoCardFrameLayout linkedLayout;
    public AutoCardPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public int currentPosition = 0;
    /**
     * -1 means nothing has been exposed yet. adapter.getItem returns null for it, so no duration
     * is reported before the first exposure.
     */
    public int lastExposedPosition = -1;
    public int initialPosition;
    public int pageCount;
    public boolean loopEnabled;
    public boolean autoCardPlaying = false;
    public int columnType;
    /**
     * 0 means no exposure interval is open. It is set when a page is exposed and cleared once its
     * duration has been reported.
     */
    public long exposeStartMillis = 0;

    /**
     * 循环且正在播放时切换到下一页
     */
    public Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            VideoLog.debug(TAG, "autoPlayRunnable autoCardPlaying:" + autoCardPlaying);
            if (viewPager != null && loopEnabled && autoCardPlaying) {
                // Moves forward one page with animation. When it lands on the trailing padding
                // page, the listener's idle handler jumps back to position 1 and restarts
                // auto-play.
                viewPager.setCurrentItem(currentPosition + 1 % pageCount, true);
            }
        }
    };

    public final void startAutoPlay(String tag, boolean ignorePlayingStatus) {
        VideoLog.debug(TAG, "startAutoPlay tag:" + tag + " autoCardPlaying " + autoCardPlaying + " ignorePlayingStatus " + ignorePlayingStatus);
        // ignorePlayingStatus true forces a restart even while playing. It also reports the
        // running duration and reschedules the advance.
        if (autoCardPlaying && !ignorePlayingStatus) {
            VideoLog.debug(TAG, "startAutoPlay return for autoCardPlaying");
            return;
        }
        // Stopping first reports the duration of the previously exposed page and removes any
        // pending runnable, so at most one advance is ever queued.
        stopAutoPlay("stop_play_re_start_tag");
        if (!loopEnabled || viewPager == null) {
            return;
        }

        autoCardPlaying = true;
        // Must come after autoCardPlaying is set, since exposeItem returns early while it is
        // false.
        exposeItem(currentPosition, tag);
        viewPager.postDelayed(autoPlayRunnable, MagazineConfig.getInstance().getAutoCardScrollTimeMs());
    }

    public final void stopAutoPlay(String tag) {
        VideoLog.debug(TAG, "stopAutoPlay tag:" + tag + " autoCardPlaying " + autoCardPlaying);
        // Without a pager nothing happens, and autoCardPlaying keeps its value.
        if (viewPager != null) {
            // Runs while exposeStartMillis is still set. Reporting after the flag and callback are
            // cleared would make no difference to the duration, but resetting the start time first
            // would suppress it.
            reportExposeDuration(tag);
            autoCardPlaying = false;
            viewPager.removeCallbacks(autoPlayRunnable);
        }
    }

    final void updateIndicator(int i) {
        if (indicatorListener == null) {
            return;
        }
        // In loop mode with pageCount 5: page 0 gives indicator 2, page 4 gives 0, and page 2
        // gives 1. Without loop the position is used unchanged.
        int listenerPositon = loopEnabled ? i == 0 ?
                pageCount - 3 :
                i == pageCount - 1 ?
                        0 : i - 1 : i;
        indicatorListener.onPageSelected(listenerPositon);
        if (pagerAdapter != null && indicatorView != null) {
            // 白底色的卡片，指示器的颜色融合
            CarouselInfoBO itemInfo = pagerAdapter.getItem(i);
            int normalSelectColor;
            int normalColor;
            // Type 2 cards pick day or night colors for the indicator, while all other types use
            // the normal pair.
            if (itemInfo.type == 2) {
                boolean isNightModeEnable = NightModeUtils.isNightModeEnabled();
                normalSelectColor = isNightModeEnable ?
                        R.color.kn_auto_card_indicator_white_select_bg_dark :
                        R.color.kn_auto_card_indicator_white_select_bg_light;

                normalColor = isNightModeEnable ?
                        R.color.kn_auto_card_indicator_white_unselect_bg_dark :
                        R.color.kn_auto_card_indicator_white_unselect_bg_light;
            } else {
                normalSelectColor = R.color.kn_auto_card_indicator_normal_select_bg;
                normalColor = R.color.kn_auto_card_indicator_normal_unselect_bg;
            }
            indicatorView.setCustomSelectedColorId(normalSelectColor, normalColor);
        }
    }

    /**
     * Reports an exposure for page i only when an adapter exists, auto-play is on and the position
     * maps to an item.
     */
    private void exposeItem(int i, String tag) {
        if (pagerAdapter == null) {
            return;
        }
        if (!autoCardPlaying) {
            return;
        }
        CarouselInfoBO itemInfo = pagerAdapter.getItem(i);
        if (itemInfo == null) {
            return;
        }
        // Restarting at idle on the page already exposed only reopens the timing interval. A swipe
        // that settles back on the same card does not count a second exposure.
        if (TextUtils.equals(tag, "start_play_idle_tag") && lastExposedPosition == i) {
            exposeStartMillis = System.currentTimeMillis();
            return;
        }
        lastExposedPosition = i;
        exposeStartMillis = System.currentTimeMillis();
        UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemExpose(UgcSdkDoubleColumnReportHelper.getContentId(itemInfo),
                itemInfo.positionInData,
                UgcSdkDoubleColumnReportHelper.getMagazineType(itemInfo),
                UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(columnType),
                0,
                UgcSdkDoubleColumnReportHelper.getRequestId(itemInfo),
                UgcSdkDoubleColumnReportHelper.getAlgId(itemInfo),
                UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(columnType),
                UgcSdkDoubleColumnReportHelper.getHostSource(itemInfo),
                UgcSdkDoubleColumnReportHelper.getCtrInfo(itemInfo),
                UgcSdkDoubleColumnReportHelper.getCoverId(itemInfo),
                null,
                null,
                null,
                UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(columnType),
                false,
                null,
                UgcSdkDoubleColumnReportHelper.getHotRankContentList(itemInfo),
                UgcSdkDoubleColumnReportHelper.getPositionInAutoCard(itemInfo),
                UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(columnType));
        // Type 4 items additionally report an ad exposure once per item object, guarded by
        // hasAdExposeReported stored on the item itself.
        if (itemInfo.type == 4
                && viewListener != null
                && !itemInfo.hasAdExposeReported) {
            // 上报广告的曝光
            itemInfo.hasAdExposeReported = true;
            UgcSdkDoubleColumnInfo adInfo = new UgcSdkDoubleColumnInfo<>();
            adInfo.hasReported = false;
            // 广告上报用，类型是固定的
            adInfo.itemType = 2;
            adInfo.onlineVideo = itemInfo.brandVideo;
            viewListener.onAdExpose(itemInfo.positionInData, adInfo);
        }
    }

    private void reportExposeDuration(String tag) {
        if (pagerAdapter == null) {
            return;
        }

        // 因滚动而停止且仍停留在已曝光的位置时，不上报时长
        if (lastExposedPosition == currentPosition && TextUtils.equals("stop_play_scroll_tag", tag)) {
            return;
        }

        // lastExposedPosition is used rather than currentPosition, because the duration belongs to
        // the page whose exposure started the interval.
        CarouselInfoBO itemInfo = pagerAdapter.getItem(lastExposedPosition);
        if (itemInfo == null) {
            return;
        }
        // Without an open interval there is nothing to report. Because of this check, a second
        // stop without a new exposure in between sends nothing.
        if (NumberUtils2.isFloatEqual(exposeStartMillis, 0.0f)) {
            return;
        }
        // An interval opened at 10000 ms and closed at 13500 ms reports 3500.
        float viewExposeDuration = System.currentTimeMillis() - exposeStartMillis;
        exposeStartMillis = 0;
        UgcSdkDoubleColumnReportHelper.onReportAutoCardExposeDur(UgcSdkDoubleColumnReportHelper.getAlgId(itemInfo),
                UgcSdkDoubleColumnReportHelper.getContentId(itemInfo),
                viewExposeDuration,
                UgcSdkDoubleColumnReportHelper.getRequestId(itemInfo),
                UgcSdkDoubleColumnReportHelper.getMagazineType(itemInfo),
                UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(columnType),
                UgcSdkDoubleColumnReportHelper.getHotRankContentList(itemInfo),
                UgcSdkDoubleColumnReportHelper.getHostSource(itemInfo));
    }

    /**
     * When true, touches on this layout start a horizontal nested scroll on down and stop it on up
     * or cancel. Every event is still passed to the normal dispatch.
     */
    private boolean canSlide;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!canSlide) {
            return super.dispatchTouchEvent(ev);
        }

        // The raw coordinates are only logged.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        VideoLog.debug(TAG, "dispatchTouchEvent event.getAction() ：" + ev.getAction() + " x:" + x + " y:" + y);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startNestedScroll(View.SCROLL_AXIS_HORIZONTAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }
}
