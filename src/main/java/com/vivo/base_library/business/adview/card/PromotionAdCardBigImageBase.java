/*
 * Hosts a horizontal ViewPager2 card of big-image promotion items, with the page adapter supplied
 * by a subclass. onBind pads the item list with a leading copy of the last item. It starts the
 * pager on the first real page and shows the indicator only for style 2 with at least two real
 * items. A main-looper Handler advances pages on a timer; at the last page it snaps without
 * animation to the identical copy at index 0, so the loop looks seamless. onVisibilityChanged
 * starts and stops that timer, and a page callback maps pager positions back to indicator indices.
 */
package com.vivo.base_library.business.adview.card;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.R;
import com.vivo.base_library.business.adview.adapter.PromotionAdCardBigImageBasePagerAdapter;
import com.vivo.base_library.business.adview.widget.PromotionAdIndicatorView;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.views.NestedScrollableHostPromotion;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

import java.util.ArrayList;
import java.util.List;

import com.vivo.base_library.business.adview.AdCardView;
import com.vivo.base_library.business.adview.AdItemClickListener;

/**
 * 批量广告之大图：新闻大图|商品大图
 */
public abstract class PromotionAdCardBigImageBase extends LinearLayout implements AdCardView {
    private static final String TAG = "PromotionAdCardBigImage";
    private ViewPager2 mViewPager;
    private PromotionAdIndicatorView mIndicatorView;
    private View mBottomSpace;
    private NestedScrollableHostPromotion mNestedScrollableHost;
    private AdItemClickListener mOnItemClickListener;
    /**
     * Replaced on each onBind and null until the first one.
     */
    private PromotionAdCardBigImageBasePagerAdapter mAdapter;
    /**
     * Drives auto-scroll by re-posting MSG_UPDATE_PAGER_INDEX to itself on the main thread.
     */
    private Handler mHandler;
    /**
     * Last value given to onVisibilityChanged; it starts false, so the call from init goes
     * through, and repeated equal values are ignored.
     */
    private boolean mIsVisible = false;
    private static final long UPDATE_PAGER_INDEX_DELAY = 2000; // 自动滚动的时间间隔ms
    /**
     * Short stay on the last page before the snap; the step from 0 to 1 then waits
     * UPDATE_PAGER_INDEX_DELAY minus this, so the last item's two appearances total 300 + 1700 =
     * 2000 ms.
     */
    private static final int SCROLL_INTERVAL = 300;
    private static final int MSG_UPDATE_PAGER_INDEX = 98;
    private final ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // With one fake page, index 0 is the copy of the last item, so it maps to itemCount -
            // 2; any other position maps to position - 1. Example: A,B,C padded to C,A,B,C gives
            // indicator 0,1,2 for positions 1,2,3, and position 0 gives 4 - 1 - 1 = 2.
            int selectIndex = getFakeAdItemCount() > 0 ?
                    (mViewPager.getCurrentItem() > 0 ? position - getFakeAdItemCount() : (mAdapter.getItemCount() - getFakeAdItemCount() - 1)) :
                    mViewPager.getCurrentItem();
            mIndicatorView.setSelectedIndex(selectIndex);
        }
    };

    public PromotionAdCardBigImageBase(Context context) {
        this(context, null);
    }

    @Override
    public void onBind(Object data) {
        PromotionAd promotionAd = (PromotionAd) data;
        onBind(promotionAd);
    }

    public PromotionAdCardBigImageBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 子类需要实现
     *
     * @return 生成对应子类的Adapter
     */
    protected abstract PromotionAdCardBigImageBasePagerAdapter getAdapter(@NonNull List<PromotionAdItem> promotionAdItemList);

    /**
     * Returns early for a null ad or an empty item list. The indicator branch neither registers
     * the page callback nor starts the timer; auto-scroll begins on a later
     * onVisibilityChanged(true) transition while the indicator is visible.
     */
    public void onBind(PromotionAd promotionAd) {
        if (promotionAd == null || ListUtils.isEmpty(promotionAd.getPromotionAdItemList())) {
            return;
        }
        List<PromotionAdItem> promotionAdItemList = getPromotionAdItemList(promotionAd);
        mAdapter = getAdapter(promotionAdItemList);
        // Keeps every page attached, the fake one included: for C,A,B,C the limit is 4 + 1 = 5.
        mViewPager.setOffscreenPageLimit(promotionAdItemList.size() + getFakeAdItemCount());
        mViewPager.setAdapter(mAdapter);
        // Starts without animation on index 1, the first real item.
        mViewPager.setCurrentItem(getFakeAdItemCount(), false);
        // A padded size above 2 means at least two real items; for example, three real items give
        // a padded size of 4 and an indicator count of 3.
        if (promotionAd.getStyle() == 2 && promotionAdItemList.size() > getFakeAdItemCount() + 1) {
            mIndicatorView.setVisibility(VISIBLE);
            mBottomSpace.setVisibility(GONE);
            mIndicatorView.setCount(promotionAdItemList.size() - getFakeAdItemCount());
            mIndicatorView.setSelectedIndex(0);
            mNestedScrollableHost.setInterceptEnabled(true);
        } else {
            mIndicatorView.setVisibility(GONE);
            mBottomSpace.setVisibility(VISIBLE);
            // With the indicator hidden, the callback is detached, so page changes no longer
            // update it.
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
            mNestedScrollableHost.setInterceptEnabled(false);
        }
        // Reported positions are the indicator index plus one, counting real items from 1, and
        // ignore the adapter position passed in.
        mAdapter.setItemClickListener((v, position, actionType, item) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, mIndicatorView.getSelectedIndex() + 1, actionType, item);
            }
        });
        // A click on the parent view reports the item at the pager's current index in the padded
        // list, with the same 1-based indicator position.
        ViewParent parent = getParent();
        if (parent instanceof View) {
            ((View) parent).setOnClickListener(v -> {
                PromotionAdItem item = (PromotionAdItem) ListUtils.getItemAt(promotionAdItemList, mViewPager.getCurrentItem());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, mIndicatorView.getSelectedIndex() + 1, "4", item);
                }
            });
        }
    }

    /**
     * 获取UI层面伪装条目的个数
     *
     * @return 1
     */
    private int getFakeAdItemCount() {
        return 1;
    }

    /**
     * Returns a new list, so the insert leaves the ad's own list as it was. With more than one
     * item, the last item is also placed at index 0, turning A,B,C into C,A,B,C; a single item is
     * returned alone.
     */
    private List<PromotionAdItem> getPromotionAdItemList(PromotionAd promotionAd) {
        List<PromotionAdItem> promotionAdItemList = promotionAd.getPromotionAdItemList();
        List<PromotionAdItem> personaPromotionAdItemList = new ArrayList<>(promotionAdItemList);
        // 为了循环轮播，把最后一项复制到首位作为伪装广告条目
        if (promotionAdItemList.size() > 1) {
            personaPromotionAdItemList.add(0, promotionAdItemList.get(promotionAdItemList.size() - 1));
        }
        return personaPromotionAdItemList;
    }

    public PromotionAdCardBigImageBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Inflates the card layout into this view, looks up its children, builds the auto-scroll
     * handler and registers the page callback; onBind relies on all of these being set.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        View inflater = inflate(context, R.layout.vivo_magazine_promotion_ad_card_big_image, this);
        mNestedScrollableHost = inflater.findViewById(R.id.promotion_ad_big_image_host);
        mViewPager = inflater.findViewById(R.id.promotion_ad_big_image_pager);
        mIndicatorView = inflater.findViewById(R.id.promotion_ad_big_image_indicator);
        mBottomSpace = inflater.findViewById(R.id.promotion_ad_big_image_bottom_space);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mHandler == null) {
                    return;
                }
                if (msg.what == MSG_UPDATE_PAGER_INDEX) {
                    // Fewer than three pages means at most one real item, so swiping is turned off
                    // and the loop ends without rescheduling.
                    if (mAdapter != null && mAdapter.getItemCount() < 3) {
                        mViewPager.setUserInputEnabled(false);
                        mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
                        return;
                    }
                    updatePagerIndex();
                    // The delay is chosen from the index after advancing. For C,A,B,C: at 2 wait
                    // 2000 ms; at 3, the last page, wait 300 ms; the next tick snaps to 0 and
                    // waits 1700 ms; then it scrolls to 1 and waits 2000 ms again.
                    if (getFakeAdItemCount() > 0) {
                        if (mViewPager.getCurrentItem() + 1 == mAdapter.getItemCount()) {
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PAGER_INDEX, SCROLL_INTERVAL);
                        } else if (mViewPager.getCurrentItem() == 0) {
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PAGER_INDEX, UPDATE_PAGER_INDEX_DELAY - SCROLL_INTERVAL);
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PAGER_INDEX, UPDATE_PAGER_INDEX_DELAY);
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PAGER_INDEX, UPDATE_PAGER_INDEX_DELAY);
                    }
                }
            }
        };
        // Lets page changes update the indicator; onBind's else branch and resetIndex detach it,
        // and onVisibilityChanged attaches it again.
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
        // Because mIsVisible starts false, this runs the visible branch once at construction,
        // using the indicator visibility from the inflated layout.
        onVisibilityChanged(true);
    }

    /**
     * 设置ViewPager初始的位置
     */
    private void resetIndex() {
        // Stops the timer and page tracking, then returns to the first real page with a smooth
        // scroll if the indicator is shown. Any exception from these calls is logged instead of
        // thrown.
        mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_PAGER_INDEX);
        }
        try {
            if (mAdapter.getItemCount() > 0 && mIndicatorView.getVisibility() == VISIBLE) {
                mIndicatorView.setSelectedIndex(0);
                mViewPager.setCurrentItem(getFakeAdItemCount());
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "setCurrentItem :e " + e);
        }
    }

    /**
     * 轮播
     */
    private void updatePagerIndex() {
        // At the last page, jumps without animation to index 0, which shows the same item;
        // otherwise smooth-scrolls one page forward, wrapping by modulo. With 4 pages the sequence
        // is 1, 2, 3, then 0 instantly, then 1.
        if (getFakeAdItemCount() > 0 && mViewPager.getCurrentItem() + 1 == mAdapter.getItemCount()) {
            mViewPager.setCurrentItem(0, false);
        } else {
            int index = (mViewPager.getCurrentItem() + 1) % mAdapter.getItemCount();
            mViewPager.setCurrentItem(index);
        }
    }


    @Override
    public void onDestroy() {
        // Only stops the timer and page callback and rewinds the pager.
        resetIndex();
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        // Repeated equal calls are ignored, so the timer is not restarted each time.
        if (mIsVisible == visible) {
            return;
        }
        mIsVisible = visible;
        if (visible) {
            if (AppContextHolder.getApplication() != null) {
                if (mIndicatorView.getVisibility() == VISIBLE) {
                    // Unregistering first keeps the callback from being added twice, and removing
                    // pending messages keeps a single timer chain.
                    mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
                    mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
                    mHandler.removeMessages(MSG_UPDATE_PAGER_INDEX);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PAGER_INDEX, UPDATE_PAGER_INDEX_DELAY);
                }
            }
        } else {
            // Hiding the card stops the loop and rewinds to the first real page.
            resetIndex();
        }
    }

    @Override
    public void setItemClickListener(AdItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }
}
