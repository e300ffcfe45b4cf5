/*
 * Card view holding a titled, non-scrolling list of hot-rank items. onFinishInflate sets the
 * title, builds the HotRankAdapter and wires the click on the title area. bindData stores the
 * carousel info and column index, stamps each item's video with the column's host entrance and
 * pushes the list into the adapter, so it must follow inflation for the list to show. Tapping the
 * title area resets global play and recommendation state, opens the video detail activity with
 * page-from and host-entrance extras, and reports the click.
 */
package com.quadedor.vv.small.doublecolumn.autocard.hotrank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.common.view.KxkLinearLayout;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.autocard.CarouselInfoBO;
import com.quadedor.vv.online.storage.autocard.HotCardDTO;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdapter;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.quadedor.vv.small.doublecolumn.SmallVideoLauncher;
import com.quadedor.vv.small.playInforecord.PlayInfoRecordManager;
import com.quadedor.vv.small.utils.RecommendCache;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;

import java.util.ArrayList;

/**
 * 说明：访问TopRank
 */
public class KNNewsHotRankCardView extends KxkLinearLayout {

    /**
     * Holds the value from the last bindData, which may be null. The title-area click does nothing
     * while it is null.
     */
    private CarouselInfoBO carouselInfo;

    private int columnIndex;
    private HotRankAdapter adapter;
    private RecyclerView recyclerView;

    public KNNewsHotRankCardView(@NonNull Context context) {
        super(context);
    }

    public KNNewsHotRankCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void bindData(CarouselInfoBO carouselInfo, HotCardDTO hotCardDTO, int columnIndex,
                         UgcSdkDoubleColumnAdapter.IViewListener viewListener) {
        // These fields are stored before the empty check, so the title click still works on a card
        // whose list is empty.
        this.columnIndex = columnIndex;
        this.carouselInfo = carouselInfo;
        // With a null or empty list the adapter is cleared, so a recycled card shows no previous
        // list.
        if (hotCardDTO == null || Utils.isEmpty(hotCardDTO.list)) {
            if (null != adapter) {
                adapter.setData(new ArrayList<>());
                adapter.notifyDataSetChanged();
            }
            return;
        }
        String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(columnIndex);
        // Each non-null item's video is given the column's unsuffixed host entrance. This changes
        // the passed-in DTO itself, before the adapter receives it.
        for (HotCardDTO.HotCardBannerDTO info : hotCardDTO.list) {
            if (null != info && null != info.onlineVideo) {
                info.onlineVideo.hostEntrance = hostEntrance;
            }
        }
        // The adapter exists only after onFinishInflate. setBindInfo runs before the refresh so
        // that taps on the new rows read this card's info and column.
        if (null != adapter) {
            adapter.setData(hotCardDTO.list);
            adapter.setBindInfo(carouselInfo, columnIndex, viewListener);
            adapter.notifyDataSetChanged();
        }
    }

    public KNNewsHotRankCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RoundCornerHelper.setViewRoundCornerByIndex(this, 2);
        TextView mTitle = findViewById(R.id.kn_hot_rank_card_title);
        UgcSdkConfigOutput configOutput = MagazineConfig.getInstance().config;
        // A loaded config wins even when its title is empty. The stored preference is consulted
        // only when the config or its commonConfig is missing. An empty result from either source
        // falls back to the string resource.
        String title = configOutput != null && configOutput.commonConfig != null
                ? configOutput.commonConfig.hotRankCardTitle
                : SpUtils.getString("kxk_config_hot_rank_title", null);
        ViewUtils2.setTextSafe(mTitle, TextUtils.isEmpty(title)
                ? ResourceUtils.getString(R.string.kn_news_auto_hot_card_label_text) : title);
        FontManager.applyFontWeightEnum(mTitle, FontManager.FontWeight.SEMI_BOLD_600);
        TextView mMore = findViewById(R.id.kn_hot_rank_card_more);
        FontManager.applyFontWeightEnum(mMore, FontManager.FontWeight.MEDIUM_500);

        recyclerView = findViewById(R.id.kn_hot_rank_list);
        adapter = new HotRankAdapter(getContext());
        //防止列表上下滑动
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.kn_hot_rank_card_title_area).setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null == carouselInfo) {
                    return;
                }
                FragmentParam fragmentParam = new FragmentParam();
                String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(columnIndex);
                // The suffixed host entrance matches the one the adapter builds for item taps.
                fragmentParam.hostEntrance = hostEntrance + "_auto_card";
                fragmentParam.pageFrom = 916;

                Context context = getContext();
                // The global host entrance, the slide trace, the play records and the recommend
                // cache are all updated before the activity is started.
                ReportFacade.sHostEntrance = fragmentParam.hostEntrance;
                SmallVideoLauncher.startSlideTrace(context, fragmentParam.hostEntrance);
                PlayInfoRecordManager.getInstance().clearRecords();
                RecommendCache.reset();
                Bundle bundle = new Bundle();
                bundle.putString("video_detail_page_from",
                        String.valueOf(fragmentParam.pageFrom));
                bundle.putString("video_detail_host_entrance",
                        fragmentParam.hostEntrance);

                Intent intent = new Intent(context, SmallVideoDetailUgcActivity.class);
                intent.putExtras(bundle);
                // With a non-Activity context no activity is started and no transition is set. The
                // global state above has still been changed, and the click is still reported.
                if (context instanceof Activity) {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.kxk_sdk_anim_activity_right_in,
                            R.anim.kxk_sdk_anim_activity_left_out);
                }
                // Unlike an item tap, every content field here comes from the carousel info
                // through the report helper. The host entrance is looked up again, without the
                // suffix.
                UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(UgcSdkDoubleColumnReportHelper.getContentId(carouselInfo),
                        carouselInfo.positionInData, UgcSdkDoubleColumnReportHelper.getMagazineType(carouselInfo),
                        UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(columnIndex), 0,
                        UgcSdkDoubleColumnReportHelper.getRequestId(carouselInfo),
                        UgcSdkDoubleColumnReportHelper.getAlgId(carouselInfo),
                        UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(columnIndex),
                        UgcSdkDoubleColumnReportHelper.getHostSource(carouselInfo),
                        UgcSdkDoubleColumnReportHelper.getCtrInfo(carouselInfo),
                        UgcSdkDoubleColumnReportHelper.getCoverId(carouselInfo),
                        null, null, null,
                        UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(columnIndex), false, null,
                        "2",
                        UgcSdkDoubleColumnReportHelper.getPositionInAutoCard(carouselInfo),
                        UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(columnIndex));
            }
        });
    }
}
