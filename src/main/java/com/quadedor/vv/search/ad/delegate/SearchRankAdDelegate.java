/*
 * Binds a hot-ranking list row that carries an ad, acting as a FooterDelegate for HotEvent items
 * of type 4. convert styles the row for day or night mode, turns the ad into JSON, and then takes
 * one of two paths. Bidding ads (biddingAd == 1) are loaded through ImmersiveAdLoader, which
 * registers the row and fills in the title once the SDK answers. Other ads get their title at
 * once, plus a click listener that hands the JSON to ImmersiveAdUtils.dealAdClick. The row's
 * KxkSdkSearchAdViewGroup is told which path applies, and the title view's tag holds the last
 * bound ad so late SDK callbacks can be matched against it.
 */
package com.quadedor.vv.search.ad.delegate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.ad.download.listener.DownloadUnlockDismissWrapper;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.ImmersiveAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.search.ad.view.KxkSdkSearchAdViewGroup;
import com.quadedor.vv.search.model.HotEvent;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import java.util.ArrayList;
import java.util.List;

import app.immersive.ImmersiveAdLoader;

public final class SearchRankAdDelegate implements FooterDelegate {

    /**
     * Passed to the ad loader and to the click handler; the text colours come from GlobalContext
     * instead.
     */
    Context context;

    public SearchRankAdDelegate(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isForViewType(Object item, int position) {
        // The item must be a HotEvent, since the cast throws for anything else; only type 4 rows
        // use this layout.
        return ((HotEvent) item).type == 4;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_sdk_search_rank_ad_item;
    }

    @Override
    public final void convert(AdapterViewHolder viewHolder, Object item, int position) {
        HotEvent hotEvent = (HotEvent) item;
        // Returns before any styling, so a row with no HotEvent or no onlineVideo keeps whatever
        // its previous bind set.
        if (hotEvent == null || hotEvent.onlineVideo == null) {
            return;
        }
        final KxkSdkSearchAdViewGroup kxkSdkSearchAdViewGroup = (KxkSdkSearchAdViewGroup)
                viewHolder.getView(R.id.real_root);
        TextView textView =
                (TextView) viewHolder.getView(R.id.tv_explore_hot_item_order);
        TextView textView1 = (TextView) viewHolder.getView(R.id.ads_title);
        TextView textView2 = (TextView) viewHolder.getView(R.id.ads_tag);
        textView1.setTextColor(ContextCompat.getColor(GlobalContext.get(),
                R.color.vv_base_text_page_primary));
        // Background and tag colour are picked on each bind from the current night-mode setting,
        // so a rebound row follows the mode in force at that moment.
        viewHolder.itemView.setBackgroundResource(
                (NightModeUtils.isNightModeEnabled()) ? R.drawable.search_hot_item_bg_dark : R.drawable.search_hot_item_bg);
        textView.setTextColor(ContextCompat.getColor(GlobalContext.get(),
                R.color.kxk_sdk_hot_rank_num_default_color));
        textView2.setTextColor(ContextCompat.getColor(GlobalContext.get(),
                NightModeUtils.isNightModeEnabled() ? R.color.kxk_color_text_page_tertiary_dark :
                        R.color.kxk_color_text_page_tertiary_light));
        final AdsItem ad = hotEvent.onlineVideo.ad;
        final String adJson;
        // With no ad, only the colours above are applied; title, tag text and click handling are
        // left as they were.
        if (ad != null) {
            // Set on every bind that has an ad, so a reused container does not keep the previous
            // row's value; when true, the container sends an unlock event on each ACTION_UP.
            kxkSdkSearchAdViewGroup.setIsThird(ad.biddingAd == 1);
            // Serialised once and shared by both branches: the SDK gets it as ad data, and the
            // click path passes it to dealAdClick and to the download wrapper.
            adJson = JsonUtils2.toJson(ad);
            ThemeShapeUtils.setViewCornerRadius(viewHolder.itemView, 8.0f);
            // Keyed tag holding this exact ad object, which onADLoaded checks to see whether the
            // row still shows this ad.
            textView1.setTag(R.id.ads_title, ad);
            if (ad.biddingAd == 1) {
                // 竞价广告通过外部 SDK 加载并注册曝光视图
                ImmersiveParams immersiveParams = new ImmersiveParams();
                immersiveParams.setAdData(adJson);
                // Removes any listener left by an earlier non-bidding bind on this row, so clicks
                // on a bidding ad go only to the views registered with the SDK.
                viewHolder.itemView.setOnClickListener(null);
                // The title of a bidding ad arrives asynchronously in onADLoaded, so until then
                // the row shows an empty title.
                textView1.setText("");
                ImmersiveAdLoader immersiveAdLoader = new ImmersiveAdLoader(context, immersiveParams, new ImmersiveListenerV2() {
                    @Override
                    public void onADLoaded(IImmersiveAdResponseV2 adResponse) {
                        // A reference comparison, not equals, so an equal ad bound again still
                        // counts as a different bind.
                        if (textView1.getTag(R.id.ads_title) != ad) {
                            return;
                        }
                        List<View> viewList = new ArrayList<>();
                        viewList.add(viewHolder.itemView);
                        if (adResponse != null) {
                            // Hands the SDK the container view and a list that holds only the row;
                            // the two trailing arguments are passed as null. A null response
                            // leaves the title empty.
                            adResponse.registerView(kxkSdkSearchAdViewGroup, viewList, null, null);
                            String sdkTitle = adResponse.getTitle();
                            // This path passes true and the SDK's title to getAdTitle, while the
                            // non-bidding path passes false and an empty string.
                            String adTitle = UgcSdkUnifyAdUtils.getAdTitle(ad, true, sdkTitle);
                            textView1.setText(adTitle);
                        }

                    }

                    // The remaining callbacks are empty, so a failed load (onNoAd) just leaves the
                    // title blank.
                    @Override
                    public void onClickAd(View view, boolean isTitle, long downTime) {
                    }

                    @Override
                    public void onClickBtnPre(int code) {
                    }

                    @Override
                    public void onNoAd(String errorMessage) {
                    }

                    @Override
                    public void onShow(IImmersiveAdResponseV2 adResponse) {
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });
                // Starts a fresh load on every bind; a callback from an earlier load on a recycled
                // row is ignored, as the title's tag no longer holds its ad.
                immersiveAdLoader.loadAd(false);
            } else {
                String adTitle = UgcSdkUnifyAdUtils.getAdTitle(ad, false, "");
                textView1.setText(adTitle);
                viewHolder.itemView.setOnClickListener(new BaseClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // The download wrapper gets the ad JSON, the host entrance and the video
                        // id from the onlineVideo of the HotEvent captured in this bind.
                        ImmersiveAdUtils.dealAdClick(context, adJson, new DownloadUnlockDismissWrapper(adJson, hotEvent.onlineVideo.hostEntrance, 1, hotEvent.onlineVideo.videoId));
                    }
                });
            }
            String adTextWithTag = UgcSdkUnifyAdUtils.getAdTextWithTag(ad);
            if (adTextWithTag != null) {
                // Every dot becomes a middle dot, e.g. "App.Download" turns into "App·Download"; a
                // null result goes to setText unchanged and shows no text.
                adTextWithTag = adTextWithTag.replace(".", "·");
            }
            textView2.setText(adTextWithTag);

        }
    }
}
