/*
 * Draws the music-collection row (collectionType 10008) and runs its play and pause flow. A tap on
 * the cover area toggles. If this row's position equals the adapter's selected position, playback
 * stops and the selection resets to -1. Otherwise a play-URL request starts, and on success the
 * old row is cleared, the music plays and this position becomes the selection. A tap on the card
 * opens the aggregation detail page. Both taps send a click event first, with area "1" for the
 * cover and "2" for the card.
 */
package com.quadedor.vv.uploader.minecollections.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.network.input.ShortMusicPlayInput;
import com.quadedor.vv.small.network.output.ShortMusicPlayOutput;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.adapter.CollectionsListAdapter;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.minecollections.report.MineCollectionReportBean;

import e3.Logger;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;

/**
 * @Description : 音乐合辑itemview
 */
public class MusicCollectionDelegate implements FooterDelegate {

    private CollectionsListAdapter adapter;
    private Context context;
    private RequestHost imageOptions;

    /**
     * The adapter is the shared state holder: its selected position says which row is playing, and
     * its data and load-more wrapper let this delegate reset another row.
     */
    public MusicCollectionDelegate(Context context, RequestHost imageOptions, CollectionsListAdapter adapter) {
        this.context = context;
        this.imageOptions = imageOptions;
        this.adapter = adapter;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.layout_collection_music_item_view;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // This cast requires every item in the list to be a CollectionBean, and isMusicItem
        // ignores the position.
        return isMusicItem((CollectionBean) item, position);
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        bindMusicItem(holder, (CollectionBean) item, position);
    }

    public void bindMusicItem(AdapterViewHolder holder, CollectionBean item, int position) {
        if (item == null) {
            return;
        }
        ImageView imageView = holder.getView(R.id.item_img);
        ConstraintLayout topLayout = holder.getView(R.id.image_area);
        ImageView statusView = holder.getView(R.id.music_play_or_paused);
        LottieAnimationView animationView = holder.getView(R.id.music_loading);
        // The selected state of the status icon follows the bean's isSelectMusic, so a rebind
        // after notifyItemChanged redraws the icon.
        statusView.setSelected(item.isSelectMusic);
        ImageView music = holder.getView(R.id.item_icon);

        ImageLoader.getInstance().load(context, imageOptions, item.imgCover, imageView);
        TextView titleView = holder.getView(R.id.item_title);
        LinearLayout iconLayout = holder.getView(R.id.item_icon_layout);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
        titleView.setText(item.getTitle());
        // 居中调整为居上
        param.removeRule(RelativeLayout.CENTER_VERTICAL);
        // Only the start and top margins are set. The icon layout must sit in a RelativeLayout for
        // the cast above to hold.
        param.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.mine_collection_item_icon_margin_start), ResourceUtils.getDimensionPixelSize(R.dimen.mine_collection_item_music_margin_top), 0, 0);
        TextView contentView = holder.getView(R.id.item_desc);
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(item.getAuthorName());
        View cardView = holder.getView(R.id.item_root_view);
        ViewUtils2.applyViewStyle(cardView);
        topLayout.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                // playStatus reports the action about to happen: a tap on the playing row reports
                // 0, and a tap on any other row reports 1.
                reportMusicClick(item.collectionId, item.title, item.musicSource, !isSelectedPosition(position), "1");
                if (isSelectedPosition(position)) {
                    item.setSelectMusic(false);
                    //暂停
                    stopPlayback(animationView, statusView);
                    // Writing -1 means no row is selected, so the next tap on any row, this one
                    // included, starts a play request.
                    adapter.setSelectedPosition(-1);
                } else {
                    //播放
                    requestMusicPlay(item.musicId, item.musicSource, animationView, statusView, item, position);
                }

            }
        });
        /**
         * 合辑跳转
         */
        cardView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Here playStatus reports whether this row is currently the playing one.
                reportMusicClick(item.collectionId, item.title, item.musicSource, isSelectedPosition(position), "2");
                Bundle bundle = new Bundle();
                bundle.putString("aggregateId", item.getCollectionId());
                // The aggregate type is sent as a string, so an aggregateType of 3 travels as "3".
                bundle.putString("aggregateType", String.valueOf(item.getAggregateType()));
                RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_AGGREGATION_DETAIL, bundle);
            }
        });
    }


    /**
     * Compares against the adapter's shared selection at click time, not at bind time, so it
     * reflects any play or pause since the row was bound.
     */
    private boolean isSelectedPosition(int position) {
        return adapter.getSelectedPosition() == position;
    }

    /**
     * 播放音乐
     */
    private void requestMusicPlay(String musicId, final int musicFrom, final LottieAnimationView animationView, final ImageView imageView, CollectionBean collectionBean, final int position) {
        // The loading animation replaces the play icon until the request ends. The failure path
        // and the not-playable path both swap them back.
        showLoading(animationView, imageView);
        EasyNet.startRequest(AggregationApi.QUERY_MUSIC_PLAY_URL, new ShortMusicPlayInput(musicId, musicFrom), new INetCallback<ShortMusicPlayOutput>() {
            @Override
            public void onSuccess(NetResponse<ShortMusicPlayOutput> response) {
                // Any publish status other than 1 is treated as not playable, so neither the
                // selection nor playback changes.
                if (response.getData().getPublishStatus() != 1) {// 1 表示可播放
                    ToastUtils.showToast(R.string.music_offshelf_notify_toast);
                    showPlayIcon(animationView, imageView);
                } else {
                    // The duration is multiplied by 1000 as a long and then narrowed to int, so a
                    // duration of 30 is passed as 30000.
                    playMusic(response.getData().getAudioUrl(), (int) (response.getData().getDuration() * 1000L), animationView, imageView, collectionBean, position);
                }
            }

            @Override
            public void onFailure(NetException e) {
                showPlayIcon(animationView, imageView);
                ToastUtils.showToast(R.string.short_music_play_music_error);
                Logger.e("MusicCollectionDelegate", "Request music play url faild : " + e);
            }
        });
    }


    private void playMusic(String playUrl, int totalTime, LottieAnimationView animationView, ImageView imageView, CollectionBean item, int position) {
        // Must run before setSelectedPosition below, because it reads the old selection to find
        // the row to reset and redraw.
        clearSelection();
        item.setSelectMusic(true);
        showPlayIcon(animationView, imageView);
        // The context must be an AppCompatActivity here, or the cast throws.
        SmallVideoFacade.getInstance().playMusic(playUrl, totalTime, ((AppCompatActivity) context).isFinishing());
        imageView.setSelected(true);
        adapter.setSelectedPosition(position);
    }


    private void clearSelection() {
        CollectionBean et = adapter.getData(adapter.getSelectedPosition());
        if (et != null) {
            et.setSelectMusic(false);
        }
        // Without a wrapper the old bean still loses its flag, but its row is not redrawn until it
        // binds again.
        if (adapter.getLoadMoreWrapper() != null) {
            adapter.getLoadMoreWrapper().notifyItemChanged(adapter.getSelectedPosition());
        }
    }

    private void stopPlayback(LottieAnimationView animationView, ImageView imageView) {
        showPlayIcon(animationView, imageView);
        // Stops the shared player. The caller resets the bean flag and the adapter selection.
        SmallVideoFacade.getInstance().stopMusic();

        imageView.setSelected(false);
    }

    private void showLoading(LottieAnimationView animationView, ImageView imageView) {
        animationView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    public void showPlayIcon(LottieAnimationView animationView, ImageView imageView) {
        animationView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    public boolean isMusicItem(CollectionBean item, int position) {
        return item.collectionType == 10008;
    }


    private void reportMusicClick(String collectionId, String musicName, int musicSource, boolean isPlayStart, String musicClickArea) {
        MineCollectionReportBean reportBean = new MineCollectionReportBean();
        reportBean.musicId = collectionId;
        reportBean.musicName = musicName;
        reportBean.musicSource = String.valueOf(musicSource);
        // The boolean becomes "1" or "0", and musicClickArea is passed through unchanged.
        reportBean.playStatus = isPlayStart ? "1" : "0";
        reportBean.musicClickArea = musicClickArea;
        ReportFacade.onTraceImmediateEvent("232|001|01|156", reportBean);
    }
}
