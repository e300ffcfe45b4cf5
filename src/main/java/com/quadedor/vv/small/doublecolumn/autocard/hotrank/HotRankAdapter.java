/*
 * Adapter for the ranked list inside a hot-rank card. It registers a picture delegate under type 1
 * and a title delegate under type 2, and routes each item tap to onItemClick. The owning card view
 * must call setBindInfo with the carousel info, column index and view listener before taps arrive,
 * because onItemClick reads those fields to build the launch parameters and the click report. A
 * tap opens the video detail page for the item's video. It then passes the video to the listener's
 * algorithm click data when the listener is a UgcSdkDoubleColumnBaseView, and reports the click.
 */
package com.quadedor.vv.small.doublecolumn.autocard.hotrank;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.storage.autocard.CarouselInfoBO;
import com.quadedor.vv.online.storage.autocard.HotCardDTO;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdapter;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.quadedor.vv.small.doublecolumn.SmallVideoLauncher;

/**
 * 说明：热榜列表适配器
 */
public final class HotRankAdapter extends MultiItemTypeAdapter<HotCardDTO.HotCardBannerDTO> {

    /**
     * Supplied by setBindInfo. Its positionInData goes into the click report.
     */
    private CarouselInfoBO carouselInfo;

    private int columnIndex;
    private UgcSdkDoubleColumnAdapter.IViewListener viewListener;

    public HotRankAdapter(Context context) {
        super(context);
        // Delegates are chosen per row by their own isForViewType checks. The picture delegate
        // accepts position 0 only.
        addItemViewDelegate(1, new HotRankPictureDelegate(mContext));
        addItemViewDelegate(2, new HotRankTitleItemDelegate(mContext));
        addNotSupportItemType();
        // The lambda captures the constructor's context, and that context is the one used to
        // launch the detail page. mContext is only checked for null.
        setOnItemClickListener((view, holder, object, position) -> onItemClick(context, view, holder, (HotCardDTO.HotCardBannerDTO) object, position));
    }

    private void onItemClick(Context context, View view, AdapterViewHolder holder, HotCardDTO.HotCardBannerDTO object,
                             int position) {
        // Items without an OnlineVideo are ignored, so there is no launch and no report.
        if (null == object || null == mContext) {
            return;
        }
        OnlineVideo onlineVideo = object.onlineVideo;
        if (null == onlineVideo) {
            return;
        }
        UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(columnIndex);
        FragmentParam fragmentParam = new FragmentParam();
        String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(columnIndex);
        // The detail page gets the column's host entrance with "_auto_card" appended. The click
        // report below uses the plain host entrance.
        fragmentParam.hostEntrance = hostEntrance + "_auto_card";
        fragmentParam.pageFrom = 917;

        SmallVideoLauncher.launchVideoDetail(context, null, fragmentParam, null, onlineVideo, null);
        // instanceof is also false for a null listener, so the algorithm click data is skipped
        // when no listener was set.
        if (viewListener instanceof UgcSdkDoubleColumnBaseView) {
            ((UgcSdkDoubleColumnBaseView) viewListener).addAlgClickData(onlineVideo);
        }
        //点击上报
        UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(onlineVideo.videoId, carouselInfo.positionInData,
                "10", hostEntrance, 0, onlineVideo.ugcReqId,
                onlineVideo.traceId, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(columnIndex),
                onlineVideo.hostSource, onlineVideo.ctrInfo, onlineVideo.getCoverId(),
                null, null, null, UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(columnIndex), false,
                null, "1", onlineVideo.positionInCarouselCard,
                UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(columnIndex));
    }

    public void setBindInfo(CarouselInfoBO carouselInfo, int columnIndex,
                            UgcSdkDoubleColumnAdapter.IViewListener viewListener) {
        this.carouselInfo = carouselInfo;
        this.columnIndex = columnIndex;
        this.viewListener = viewListener;
    }
}
