/*
 * Drives an image ViewPager that shows a list of image URLs, optionally as an endless loop that
 * advances on its own timer. In loop mode the item list gets a copy of the last URL in front and a
 * copy of the first URL at the end, so page indexes run one ahead of real positions.
 * onPageSelected and the idle-scroll handler keep currentIndex and isLastPage in step and snap
 * back to page 1 after the trailing copy. The manager is also the adapter's ItemCallback, so it
 * builds and fills each page. initViewPager must run before setData and setCurrentPosition, since
 * adapter and viewPager are only created there.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.ViewPagerScroller;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.List;

public final class ImageViewPagerManager implements ImageSetPagerAdapter.ItemCallback {
    private static final String TAG = "ImageViewPagerManager";

    Context context;
    ImageSetPagerAdapter adapter;
    ImageViewPager viewPager;
    PageListener listener;
    public LottieAnimationView playStatusView;
    public LinearLayout adClockLayout;
    public TextView adClockText;
    /**
     * Pages handed to the adapter; in loop mode it holds the real data plus the two wrap copies,
     * so the real count is items.size() - 2.
     */
    List items = new ArrayList<>();
    AutoPlayHandler autoPlayHandler;
    int currentIndex = 1;// 最后一条数据在首位，所以默认让 viewpager 显示索引为 1 的位置
    int scrollState;
    /**
     * True while the selected page is the last entry of items; the idle handler and auto-play read
     * it to jump back to page 1.
     */
    boolean isLastPage;
    /**
     * setData can switch this off later, but the scroller set in initViewPager and the
     * autoPlayHandler made in the constructor stay as they were.
     */
    boolean loop = false;

    DisplayOptions loadOptions;
    private ViewGroup container;
    private RequestHost imageLoader;
    private boolean enabled;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public ImageViewPagerManager(Context context, ViewGroup container, boolean loop) {
        // Every bindView load uses memory and disk caching, shows a placeholder while loading and
        // an error drawable on failure.
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.skipMemoryCache = false;
        builder.skipDiskCache = false;
        builder.placeholderResId = R.drawable.image_set_loading_view_bg;
        builder.errorResId = R.drawable.image_set_faild_view_bg;
        loadOptions = builder.build();
        enabled = true;
        this.context = context;
        this.container = container;
        this.loop = loop;
        currentIndex = loop ? 1 : 0;
        // RequestHost needs an AppCompatActivity; for any other context imageLoader stays null,
        // and that null is passed to each load.
        if (context != null && context instanceof AppCompatActivity) {
            imageLoader = new RequestHost((AppCompatActivity) context);
        }
        if (this.loop) {
            autoPlayHandler = new AutoPlayHandler();
        }
    }

    /**
     * Takes a real position; in loop mode it adds one to get the page index (real 0 becomes page
     * 1) and restarts auto-play with a 1500 ms first delay instead of the usual 2500 ms.
     */
    public void setCurrentPosition(int position) {
        currentIndex = position;
        if (loop) {
            currentIndex = currentIndex + 1;
            if (autoPlayHandler != null) {
                if (autoPlayHandler.hasMessages(AUTO_PLAY)) {
                    autoPlayHandler.removeMessages(AUTO_PLAY);
                }
                autoPlayHandler.sendEmptyMessageDelayed(AUTO_PLAY, 1500L);
            }
        }
        viewPager.setCurrentItem(currentIndex, false);
    }

    /**
     * An empty list changes nothing. A lone empty string is a placeholder and, like a lone entry
     * with an ad, turns loop off for the rest of this manager's life. In loop mode, data [A,B,C]
     * becomes items [C,A,B,C,A] and the pager moves to page 1 (A).
     */
    public void setData(List dataList, boolean hasAd) {
        if (!Utils.isEmpty(dataList)) {
            if (dataList.size() == 1 && dataList.get(0).equals("")) {
                // 占位情况，去掉 loop
                loop = false;
                currentIndex = 0;
            }

            // 只有一条数据时去掉 loop
            if (hasAd && dataList.size() == 1) {
                loop = false;
                currentIndex = 0;
            }

            if (loop) {
                String lastData = (String) dataList.get(dataList.size() - 1);
                String firstData = (String) dataList.get(0);
                items.clear();
                items.addAll(dataList);
                items.add(0, lastData);
                items.add(firstData);

                if (adapter != null) {
                    adapter.setItems(items);
                }
                currentIndex = 1;
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentIndex);
                }
            } else {
                items.clear();
                items.addAll(dataList);
                if (adapter != null) {
                    adapter.setItems(items);
                }
            }
        }
    }

    /**
     * Hides the play-status animation and the ad clock, wires the adapter and page listener, and
     * makes the inflated view the only child of container.
     */
    public ImageViewPager initViewPager() {
        View view = LayoutInflater.from(context).inflate(R.layout.image_view_pager_layout, null);
        viewPager = view.findViewById(R.id.image_view_pager);
        playStatusView = view.findViewById(R.id.iv_play_status);
        String detailVideoPauseAnimJson = SmallVideoFacade.getInstance().getDetailVideoPauseAnimJson();
        playStatusView.setAnimation(detailVideoPauseAnimJson);
        playStatusView.setVisibility(View.GONE);

        adClockLayout = view.findViewById(R.id.ll_ad_clock_layout);
        adClockText = view.findViewById(R.id.tv_ad_clock);
        adClockLayout.setVisibility(View.GONE);

        // The new adapter starts with no items; setData or the configuration rebuild must supply
        // them.
        adapter = new ImageSetPagerAdapter(context);
        adapter.callback = this;
        viewPager.setAdapter(adapter);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                // When a scroll settles on the trailing copy of the first item, this jumps without
                // animation to page 1, which shows the same image, so the loop has no visible end.
                if (state == ViewPager.SCROLL_STATE_IDLE && loop) {
                    if (isLastPage) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if (position == items.size() - 1) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }

                if (listener != null) {
                    listener.onRealPageSelected(getRealPosition());
                }
            }
        };

        viewPager.addOnPageChangeListener(pageChangeListener);
        if (loop) {
            // In loop mode, page changes animate over a duration of 1000 with
            // accelerate-decelerate easing.
            ViewPagerScroller viewPagerScroller = new ViewPagerScroller(context, new AccelerateDecelerateInterpolator());
            viewPagerScroller.duration = 1000;

            viewPagerScroller.replaceScroller(viewPager);
        }

        // 设置配置变化的监听
        viewPager.setConfigurationChangeListener(new ImageViewPager.ConfigurationChangeListener() {
            @Override
            public void onChanged() {
                // 配置变化时重建 adapter
                adapter = new ImageSetPagerAdapter(context);
                adapter.callback = ImageViewPagerManager.this;
                adapter.setItems(items);
                viewPager.setAdapter(adapter);
                // currentIndex is already a page index, so the pager returns to the same page.
                viewPager.setCurrentItem(currentIndex);
            }
        });

        container.removeAllViews();
        container.addView(view);
        if (loop) {
            viewPager.setSlide(false);
        }

        return viewPager;
    }

    /**
     * Maps a page index to a data position. With items [C,A,B,C,A], page 4 gives 0, page 0 gives 2
     * (size 5 minus 3), and page 2 gives 1. Outside loop mode the index is returned unchanged.
     */
    public int getRealPosition() {
        if (loop) {
            if (currentIndex == items.size() - 1) {
                return 0;
            } else if (currentIndex == 0) {
                return items.size() - 3;
            } else {
                return currentIndex - 1;
            }
        }

        return currentIndex;

    }

    private static final int AUTO_PLAY = 0X1;
    private static final int AUTO_PLAY_DELAY = 2500;

    /**
     * Each tick advances one page with animation, or, when on the trailing copy, jumps to page 1
     * without animation. It then schedules the next tick, so auto-play runs until stopAutoPlay
     * clears the queue.
     */
    public final class AutoPlayHandler extends Handler {
        private void notifyPageLoop() {
            listener.onCycleComplete();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AUTO_PLAY) {
                if (isLastPage) {
                    ImageViewPagerManager.this.currentIndex = 1;
                    viewPager.setCurrentItem(currentIndex, false);
                } else {
                    currentIndex++;
                    viewPager.setCurrentItem(currentIndex);
                }
                autoPlayHandler.sendEmptyMessageDelayed(AUTO_PLAY, AUTO_PLAY_DELAY);
                // On the real last item (page 3 in [C,A,B,C,A]), onCycleComplete is posted 2400 ms
                // later, 100 ms before the tick that moves to the wrap copy.
                if (currentIndex == items.size() - 2) {
                    if (listener != null) {
                        autoPlayHandler.postDelayed(() -> notifyPageLoop(), AUTO_PLAY_DELAY - 100);
                    }
                }
            }
        }
    }

    @Override
    public View createView() {
        ImageView view;
        // Large screens get a plain ImageView fitted whole; other screens use FitXCropYImageView
        // with a MATRIX scale type.
        if (ScreenUtils.isLargeScreen()) {
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            view = new FitXCropYImageView(context);
            view.setScaleType(ImageView.ScaleType.MATRIX);
        }

        return view;
    }

    @Override
    public void bindView(List dataList, int position, View itemView) {
        if (itemView instanceof ImageView) {
            // A null list or null entry leaves the view as it is.
            if (dataList == null) {
                return;
            }

            if (dataList.get(position) == null) {
                return;
            }

            VideoLog.d(TAG, "Bind ImageView data : " + (String) dataList.get(position) + " position : " + position);

            // A lone empty-string placeholder shows the failure drawable and loads nothing.
            if (dataList.size() == 1 && dataList.get(position).equals("")) {
                ((ImageView) itemView).setImageDrawable(ResourceUtils.getDrawable(R.drawable.image_set_faild_view_bg));
                return;
            }

            ImageView iamgeView = (ImageView) itemView;
            ImageLoader.getInstance().loadWithOptions(context, imageLoader, (String) dataList.get(position), iamgeView, loadOptions);
        }
    }

    public void stopAutoPlay() {
        if (autoPlayHandler.hasMessages(AUTO_PLAY)) {
            autoPlayHandler.removeMessages(AUTO_PLAY);
        }
        // Passing null also drops pending onCycleComplete posts, not only AUTO_PLAY ticks.
        autoPlayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Both callbacks are default no-ops, so a listener overrides only what it needs;
     * onRealPageSelected receives the value from getRealPosition.
     */
    public interface PageListener {
        default void onCycleComplete() {
        }

        default void onRealPageSelected(int realPosition) {

        }
    }
}
