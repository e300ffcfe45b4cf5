/*
 * Binds a feed row of item type 7 that shows its carousel entries in a ViewPager with an
 * indicator. convert stores the column settings, pager, adapter, page listener and indicator on
 * the row's KNAutoCardFrameLayout, where AutoCardPageChangeListener and updateIndicator read them.
 * When there is more than one entry, the page list is padded with a copy of the last entry at the
 * front and the first entry at the end so the pager can wrap around. The row's
 * lastAutoCardSelectPos restores the selected page when the row is bound again.
 */
package com.quadedor.vv.small.doublecolumn.autocard;

import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.storage.autocard.CarouselCard;
import com.quadedor.vv.online.storage.autocard.CarouselInfoBO;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdapter;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.torviria.widget.vbannerindicator.VBannerIndicator;

import java.util.ArrayList;
import java.util.List;

public final class KNAutoCardDelegate implements FooterDelegate {
    private int columnType;
    private UgcSdkDoubleColumnAdapter.IViewListener viewListener;

    public KNAutoCardDelegate(int columnType, UgcSdkDoubleColumnAdapter.IViewListener viewListener) {
        this.columnType = columnType;
        this.viewListener = viewListener;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kn_news_auto_card_layout;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object object, int position) {
        UgcSdkDoubleColumnInfo autoCardInfo = (UgcSdkDoubleColumnInfo) object;
        // A null object passes the cast without error, so this check still catches it.
        if (autoCardInfo == null || holder == null) {
            return;
        }

        KNAutoCardFrameLayout autoCardFrameLayout = (KNAutoCardFrameLayout) holder.getView(R.id.kn_news_auto_card_root_view);
        // Set before the early returns, so a row without carousel data still carries the current
        // column and listener.
        autoCardFrameLayout.columnType = columnType;
        autoCardFrameLayout.viewListener = viewListener;

        OnlineVideo video = autoCardInfo.onlineVideo;
        if (video == null) {
            return;
        }

        CarouselCard carouselCard = video.carouselCard;
        if (carouselCard == null) {
            return;
        }

        List<CarouselInfoBO> carouselInfoBOS = carouselCard.carouselInfoList;
        if (Utils.isEmpty(carouselInfoBOS)) {
            return;
        }

        // Each entry records this row's adapter position, which AutoCardHelper reports on click.
        for (CarouselInfoBO carouselInfoBO : carouselInfoBOS) {
            if (carouselInfoBO != null) {
                carouselInfoBO.positionInData = position;
            }
        }
        // Holds the number of real entries, not a page index; for example, 3 entries give 3.
        autoCardFrameLayout.initialPosition = carouselInfoBOS.size();

        // Looks up the same id as autoCardFrameLayout, so linkedLayout is that same view.
        KNAutoCardFrameLayout linkedLayout = autoCardFrameLayout.linkedLayout =
                (KNAutoCardFrameLayout) holder.getView(R.id.kn_news_auto_card_root_view);
        // 设置接受外层嵌套滚动
        linkedLayout.setNestedScrollingEnabled(true);

        // Looping and sliding are turned on only with two or more entries. A single entry shows
        // one fixed page.
        autoCardFrameLayout.loopEnabled = autoCardFrameLayout.initialPosition > 1;
        autoCardFrameLayout.linkedLayout.setCanSlide(autoCardFrameLayout.loopEnabled);

        autoCardFrameLayout.viewPager = (ViewPager) holder.getView(R.id.kn_news_auto_card_view_pager);
        RoundCornerHelper.setViewRoundCornerByIndex(autoCardFrameLayout.viewPager, 2);

        // A fresh adapter on each bind keeps items from an earlier bind out of its list.
        autoCardFrameLayout.pagerAdapter = new AutoCardPagerAdapter(autoCardFrameLayout.getContext(), columnType,
                autoCardFrameLayout.viewListener);
        // When looping, pad both ends with the opposite end's item so the pager can wrap around
        List<CarouselInfoBO> pageList = new ArrayList<>();
        // For entries A, B, C the pages are C, A, B, C, A and pageCount is 5. A single entry A
        // gives just A with pageCount 1.
        if (autoCardFrameLayout.loopEnabled) {
            pageList.add(carouselInfoBOS.get(autoCardFrameLayout.initialPosition - 1));
        }
        pageList.addAll(carouselInfoBOS);
        if (autoCardFrameLayout.loopEnabled) {
            pageList.add(carouselInfoBOS.get(0));
        }
        autoCardFrameLayout.pageCount = pageList.size();
        AutoCardPagerAdapter pagerAdapter = autoCardFrameLayout.pagerAdapter;
        if (!Utils.isEmpty(pageList)) {
            pagerAdapter.items.addAll(pageList);
        }
        autoCardFrameLayout.viewPager.setAdapter(autoCardFrameLayout.pagerAdapter);
        // Listeners from an earlier bind of this recycled row are cleared before the new one is added.
        autoCardFrameLayout.viewPager.clearOnPageChangeListeners();
        autoCardFrameLayout.viewPager.addOnPageChangeListener(
                new AutoCardPageChangeListener(autoCardFrameLayout, autoCardInfo));

        int lastSelectPos = autoCardInfo.lastAutoCardSelectPos;
        // A negative saved position means none was stored, so it becomes 1, the first real entry.
        if (lastSelectPos < 0) {
            lastSelectPos = 1;
        }
        VideoLog.d("KNAutoCardFrameLayout", "lastSelectPos " + lastSelectPos);
        if (autoCardFrameLayout.loopEnabled) {
            // Map the padding pages back onto the real items they duplicate
            int currentItem = 1;
            // With pageCount 5, a saved 0 (the copy of C) maps to page 3, the real C, and a saved
            // 4 (the copy of A) maps to page 1. Any other value, such as 2, is kept. Without
            // looping the pager stays on its first page.
            if (lastSelectPos == 0) {
                currentItem = autoCardFrameLayout.pageCount - 2;
            } else if (lastSelectPos != autoCardFrameLayout.pageCount - 1) {
                currentItem = lastSelectPos;
            }
            autoCardFrameLayout.viewPager.setCurrentItem(currentItem, false);
        }

        autoCardFrameLayout.indicatorView = (VBannerIndicator) holder.getView(R.id.kn_news_auto_card_banner);
        // Counts real entries only, not the two padding pages.
        autoCardFrameLayout.indicatorView.setCount(autoCardFrameLayout.initialPosition);
        autoCardFrameLayout.indicatorListener = autoCardFrameLayout.indicatorView.manualGetChangeListener();

        // When looping, passes the saved position as stored, before the padding remap above;
        // otherwise it passes 0.
        autoCardFrameLayout.updateIndicator(autoCardFrameLayout.loopEnabled ? lastSelectPos : 0);
    }

    @Override
    public boolean isForViewType(Object object, int position) {
        UgcSdkDoubleColumnInfo autoCardInfo = (UgcSdkDoubleColumnInfo) object;
        return autoCardInfo.itemType == 7;
    }
}
