/*
 * Double-column cell that plays a dynamic cover clip with sound through DynamicPlayerWrapper.
 * Playback callbacks drive its state: a start fades out the still cover and reports exposure,
 * errors are reported, and each completion bumps a loop counter on helperModel. When the counter
 * reaches the configured limit, playback stops and the model is marked completed. A pause resets
 * the counter, so loops are counted afresh.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicPlayView;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicPlayerWrapper;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicReportHelper;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnDynamicEntityHelperModel;

public class UgcSdkDoubleColumnVideoItemView extends UgcSdkBaseDoubleColumnItemView {

    public UgcSdkDoubleColumnVideoItemView(Context context) {
        super(context);
    }

    public UgcSdkDoubleColumnVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcSdkDoubleColumnVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Final and always false, so subclasses cannot mute the clip.
     */
    @Override
    protected final boolean isMuted() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_sdk_small_double_column_video_type_dynamic_layout;
    }

    @Override
    protected final DoubleColumnDynamicPlayView createPlayer(PlayerBean playerBean) {
        return new DynamicPlayerWrapper(context, playerBean);

    }

    @Override
    public final void onPlayProgress(int progress) {
        UgcSdkDoubleColumnDynamicEntityHelperModel model = helperModel;
        if (model != null) {
            // Saving the position and clearing the completed flag means any progress tick marks
            // the clip as playing again.
            model.setCurrentPosition(progress);
            helperModel.isPlayCompleted = false;
        }
    }

    @Override
    public final void onPlayStarted() {
        // The cover fades over 100 ms while the video container is shown beneath it.
        ViewUtils2.fadeOutWithDuration(videoImgCover, 100L);
        ViewUtils2.setViewVisibility(videoContainer, View.VISIBLE);
        //上报曝光
        DynamicReportHelper.reportDynamicExposure(dynamicEntity, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(pageHashCode), 0);
    }

    @Override
    public final void onPlayPaused() {
        UgcSdkDoubleColumnDynamicEntityHelperModel model = helperModel;
        if (model != null) {
            // Resetting on pause means the loop limit restarts from zero when playback resumes.
            model.replayCnt = 0;
        }
    }

    @Override
    public final void onPlayerEvent(PlayerError playerError) {
        //上报播放器播放失败异常
        String errorMessage = "";
        String errorDetail = "";
        if (playerError != null) {
            errorMessage = playerError.errorMessage;
            errorDetail = playerError.errorDetail;
        }
        DynamicReportHelper.reportDynamicPlayError(dynamicEntity, errorMessage, errorDetail, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(pageHashCode), 0);
    }

    @Override
    public final void onPlayCompleted() {
        // The limit is read on every completion. With a limit of 3, the first and second
        // completions only raise replayCnt; the third sets isPlayCompleted and stops playback.
        final int maxLoopCount = getDynamicMaxLoopCount();
        UgcSdkDoubleColumnDynamicEntityHelperModel model = helperModel;
        if (model != null) {
            model.replayCnt++;
        }
        if (model != null && maxLoopCount == model.replayCnt) {
            model.isPlayCompleted = true;
            stopPlay();
        }
    }

    /**
     * A loaded common config wins, with any value of 0 or less replaced by 3. Without a config,
     * the value saved under "kn_dynamic_play_count" is used, defaulting to 3.
     */
    private int getDynamicMaxLoopCount() {
        int configLoopCount;
        UgcSdkConfigOutput configOutput = MagazineConfig.getInstance().config;
        if (configOutput != null && configOutput.commonConfig != null) {
            configLoopCount = configOutput.commonConfig.knDynamicPlayCount;
            return configLoopCount > 0 ? configLoopCount : 3;
        }
        configLoopCount = SpUtils.getInt("kn_dynamic_play_count", 3);
        return configLoopCount;
    }
}
