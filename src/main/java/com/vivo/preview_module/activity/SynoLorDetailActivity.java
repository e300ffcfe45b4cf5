/*
 * Shows the images of a special topic in a pager, loading them either from the topic id in the
 * intent or from recommended-image JSON passed by an H5 page. super.onCreate calls
 * createPresenter, so the fields it reads are filled in first. The report hooks each build a
 * Bundle with a numeric "cmd" for the current image and send it through the wallpaper from
 * WallpaperHost, and each does nothing when there is no wallpaper. A segmented progress bar shows
 * the position inside a multi-image group; it is hidden for single images.
 */
package com.vivo.preview_module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.base_library.beans.IImageBase;
import com.vivo.base_library.okhttp.SynoLorData;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.IntentExtraUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.views.SegmentProgressBar;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.base.CommonImageDetailActivity;
import com.vivo.preview_module.column.base.CommonImageDetailPresenter;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.presenter.SynoLorDetailPresenter;

import app.buried.BuriedDataHelper;

public class SynoLorDetailActivity extends CommonImageDetailActivity {
    private String collectName;
    private boolean isFromH5Recommend;
    /**
     * Recommended-image JSON from the H5 page, read only when is_from_h5_recommend is true; in
     * that case it is used instead of topic_id to build the presenter.
     */
    private String mH5ImageDataJson;
    private SynoLorDetailPresenter presenter;
    private SegmentProgressBar segmentProgressBar;
    /**
     * Group position shown by the progress bar at its last refresh; it is passed to refreshData as
     * the previous position and then replaced.
     */
    private int ImageGroupID = 0;
    /**
     * Start of the current exposure period; each exposure report sets it to the current time.
     */
    private long actionTime = -1L;

    private void dealBundle() {
        Bundle extras = getIntent().getExtras();
        LogUtils2.debug("SynoLorDetailActivity", "dealBundle..." + extras);
        if (extras != null) {
            this.isFromH5Recommend = extras.getBoolean("is_from_h5_recommend", false);
            this.mH5ImageDataJson = extras.getString("h5_recommend_image_data_json");
        }
    }

    private int getTopicId() {
        return IntentExtraUtils.getIntExtra(getIntent(), "topic_id");
    }

    private String getTopicTitle() {
        return IntentExtraUtils.getStringExtra(getIntent(), "topic_title");
    }

    /**
     * Passed to the presenter for H5 data; it refreshes the like state and returns TRUE.
     */
    private Boolean onDismissCallback() {
        notifyLikeState();
        return Boolean.TRUE;
    }

    @Override
    protected CommonImageDetailPresenter createPresenter() {
        // The start index defaults to 0 when "position" is absent; the presenter's source is the
        // H5 JSON when dealBundle found the H5 flag, and the topic id otherwise.
        int index = IntentExtraUtils.getIntExtraOrDefault(getIntent(), "position", 0);
        LogUtils2.info("SynoLorDetailActivity", "parseInfoFromIntent: pos=" + index);
        if (this.isFromH5Recommend) {
            this.presenter = new SynoLorDetailPresenter(this, this.mH5ImageDataJson, index);
        } else {
            this.presenter = new SynoLorDetailPresenter(this, getTopicId(), index);
        }
        return this.presenter;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        // These values feed the reports; exposeType is the fallback exp_type in
        // createReportBundle.
        this.menuType = IntentExtraUtils.getIntExtra(intent, "magazine_type");
        this.exposeType = IntentExtraUtils.getIntExtra(intent, "exp_type");
        this.collectName = IntentExtraUtils.getStringExtra(intent, "collect_name");
    }

    @Override
    public void hideSegmentProgress() {
        // Delegates to refreshGroupProgress, which shows or hides the bar according to the current
        // image's group.
        refreshGroupProgress();
    }

    @Override
    protected void onLikeStateChanged(boolean liked) {
        // Reports a like change as cmd 12, with collect 1 when liked and 0 otherwise; nothing is
        // sent without current image data.
        IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (imageData == null) {
            LogUtils2.error("SynoLorDetailActivity", "reportClickLikeIcon, imageData is null.");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 12);
        bundle.putString("wpid", imageData.getImgId());
        bundle.putString("position_id", String.valueOf(((CommonImageDetailPresenter) this.presenter).getPosInViewPager()));
        bundle.putString("trigger_type", "4");
        bundle.putString("page_position", "3");
        bundle.putString("type", String.valueOf(imageData.getType()));
        bundle.putString("wpcontent_type", String.valueOf(ReportDataConverter.getInstance().getWpContentType(imageData.getImageDetailInfo())));
        if (liked) {
            bundle.putInt("collect", 1);
        } else {
            bundle.putInt("collect", 0);
        }
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(bundle);
        }
    }

    @Override
    protected void onShareMenuOpened() {
    }

    @Override
    protected void onFaqOpened() {
    }

    /**
     * The source type (3, a special topic) and the extras must be set before super.onCreate builds
     * the presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.sourceType = 3;
        dealBundle();
        super.onCreate(savedInstanceState);
        // Only H5 entries give the presenter onDismissCallback, which refreshes the like state.
        if (this.isFromH5Recommend) {
            ((SynoLorDetailPresenter) this.presenter).onDataFromH5(() -> onDismissCallback());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void reportPageExposure(int exposeType) {
        // Skipped only when actionTime is 0 or there is no wallpaper; each report resets
        // actionTime to now, so reports at 10000 and then 25000 give the second one a duration of
        // 15000.
        if (this.actionTime != 0 && WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(createReportBundle(exposeType));
            this.actionTime = System.currentTimeMillis();
        }
    }

    /**
     * Like the other reporters, nothing is sent without imageData or menuController report info.
     */
    @Override
    protected void onScreenOn() {
        IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (imageData == null || this.menuController == null || this.menuController.getReportInfo() == null) {
            LogUtils2.error("SynoLorDetailActivity", "onScreenOn, imageData or report info is null.");
            return;
        }
        // The request id, recommendation source and request time all come from the menu
        // controller's report info.
        BuriedDataHelper.getInstance().newReportParamWithFlag("002|014|01|008").putString("btn", "play_video").putInt("page_position", 1).putString("request_id", this.menuController.getReportInfo().requestId).putInt("type", imageData.getType()).putString("wpid", imageData.getImgId()).putString("rc_src", this.menuController.getReportInfo().callback).putString("req_time", this.menuController.getReportInfo().createTime).report();
    }

    @Override
    protected void reportPreviewAction(Bundle params) {
        // Adds the current page index and the topic title to the caller's bundle before sending
        // it; with no wallpaper the bundle is left unchanged.
        if (WallpaperHost.getWallpaper() != null) {
            params.putInt("graph_style", PreviewState.instance.getPageIndex());
            params.putString("label_type", getTopicTitle());
            WallpaperHost.getWallpaper().reportData(params);
        }
    }

    @Override
    protected void onReleaseResources() {
        // A session with no image switches sends nothing; otherwise cmd 67 carries the switch
        // count as a string.
        if (this.switchCount <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 67);
        bundle.putString("wallpaper_count", String.valueOf(this.switchCount));
        bundle.putString("label_type", getTopicTitle());
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(bundle);
        }
    }

    @Override
    protected void onShareModeChanged(boolean isInShareMode) {
        // Sends cmd 13 for the current image with a fixed status "0" and trigger type "3".
        IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (imageData == null) {
            LogUtils2.error("SynoLorDetailActivity", "reportUnlike, imageData is null.");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 13);
        bundle.putString("status", "0");
        bundle.putBoolean("is_from_preview", false);
        bundle.putString("wpid", imageData.getImgId());
        bundle.putString("trigger_type", "3");
        bundle.putString("page_position", "3");
        bundle.putInt("type", imageData.getType());
        bundle.putString("wpcontent_type", String.valueOf(ReportDataConverter.getInstance().getWpContentType(imageData.getImageDetailInfo())));
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(bundle);
        }
    }

    @Override
    protected void onSaveStateHook(boolean isSet) {
        IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (imageData == null) {
            LogUtils2.error("SynoLorDetailActivity", "reportWallpaperSaved, imageData is null.");
            return;
        }
        Bundle bundle = new Bundle();
        // cmd 44 reports the saved image; hasUrl is "1" only when the link url is non-empty, and
        // the request and algo ids are added only when report info exists.
        bundle.putInt("cmd", 44);
        bundle.putBoolean("is_from_preview", false);
        bundle.putString("wpid", imageData.getImgId());
        bundle.putInt("trigger_type", 3);
        bundle.putString("page_position", "3");
        bundle.putString("hasUrl", TextUtils.isEmpty(imageData.getLinkUrl()) ? "0" : "1");
        bundle.putInt("type", imageData.getType());
        bundle.putInt("positionid", ((CommonImageDetailPresenter) this.presenter).getPosInViewPager());
        if (this.menuController != null && this.menuController.getReportInfo() != null) {
            bundle.putString("request_id", this.menuController.getReportInfo().requestId);
            bundle.putString("algo_id", this.menuController.getReportInfo().algoId);
        }
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(bundle);
        }
    }

    public void onShareCanceled() {
    }

    /**
     * The presenter put an image group in place (its first image at position): the pages are bound
     * again and the group's progress bar follows.
     */
    @Override
    public void onPageChanged(int position, int groupSize) {
        super.onPageChanged(position, groupSize);
        // runOnUiThread keeps the view update on the UI thread whatever thread calls; the null
        // check covers calls made before initSegmentProgressBar has found the view.
        runOnUiThread(() -> {
            if (this.segmentProgressBar != null) {
                refreshGroupProgress();
            }
        });
    }

    @Override
    public void onShareFinished(String shareType, int shareOption) {
        IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (imageData == null) {
            LogUtils2.error("SynoLorDetailActivity", "createSaveFilePath, imageData is null.");
            return;
        }
        Bundle bundle = new Bundle();
        // cmd 10 reports a finished share, with the share type as status and the chosen option as
        // button_type.
        bundle.putInt("cmd", 10);
        bundle.putString("vivoimageId", imageData.getImgId());
        bundle.putString("status", shareType);
        bundle.putString("page_position", "3");
        bundle.putString("button_type", String.valueOf(shareOption));
        bundle.putString("wpcontent_type", String.valueOf(ReportDataConverter.getInstance().getWpContentType(imageData.getImageDetailInfo())));
        if (this.menuController != null && this.menuController.getReportInfo() != null) {
            bundle.putString("request_id", this.menuController.getReportInfo().requestId);
        }
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(bundle);
        }
    }

    private Bundle createReportBundle(int exposeType) {
        IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (imageData == null) {
            LogUtils2.error("SynoLorDetailActivity", "createSaveFilePath, imageData is null.");
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("action_time", this.actionTime);
        // The duration is the time since actionTime; for example, actionTime 10000 and now 12500
        // give 2500.
        bundle.putLong("duration", System.currentTimeMillis() - this.actionTime);
        bundle.putString("wpid", imageData.getImgId());
        bundle.putString("page_position", "3");
        bundle.putString("hasUrl", TextUtils.isEmpty(imageData.getLinkUrl()) ? "0" : "1");
        bundle.putString("label_type", getTopicTitle());
        bundle.putString("graph_style", String.valueOf(PreviewState.instance.getPageIndex()));
        bundle.putString("picUrl", imageData.getLinkUrl());
        bundle.putString("type", String.valueOf(imageData.getType()));
        // H5 entries always report exp_type "13"; otherwise an argument of 0 falls back to the
        // intent value, so 0 with an intent exp_type of 5 gives "5".
        if (this.isFromH5Recommend) {
            bundle.putString("exp_type", "13");
        } else {
            bundle.putString("exp_type", String.valueOf(exposeType == 0 ? this.exposeType : exposeType));
        }
        // For video, any running play period is added to totalDuration before the report, so
        // startTime 1000, now 4000 and totalDuration 2000 give 5000; all playback counters are
        // then reset, so the next report starts from zero.
        if (imageData.isVideoWallpaper()) {
            if (this.startTime != -1) {
                this.totalDuration += System.currentTimeMillis() - this.startTime;
                this.startTime = -1L;
            }
            bundle.putLong("play_video_duration", this.totalDuration);
            LogUtils2.debug("_V_MS-VCodeSDKHelper", "mMuteClicked " + this.isMuteInit + ", mVideoPlayResult = " + this.scrollState);
            bundle.putInt("is_open_audio", this.isMuteInit ? 1 : 0);
            bundle.putInt("play_video_result", this.scrollState);
            this.totalDuration = 0L;
            this.startTime = -1L;
            this.stopTime = -1L;
            this.isMuteInit = false;
            this.scrollState = 0;
        }
        bundle.putString("img_size", imageData.getImageDetailInfo().getLocalUrlSize());
        bundle.putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(imageData.getImageDetailInfo()));
        return bundle;
    }

    private void refreshGroupProgress() {
        SynoLorDetailPresenter synoLorDetailPresenter = this.presenter;
        String groupId = null;
        int groupCount = 0;
        int position = 0;
        if (synoLorDetailPresenter != null && synoLorDetailPresenter.getCurrentImageData() != null) {
            // The current image is read as topic image data to get its group id, group size and
            // position within the group.
            groupId = ((SynoLorData.TopicImageData) this.presenter.getCurrentImageData()).getImgGroupId();
            groupCount = ((SynoLorData.TopicImageData) this.presenter.getCurrentImageData()).getGroupImgCount();
            position = ((SynoLorData.TopicImageData) this.presenter.getCurrentImageData()).getGroupImgPosition();
        }
        LogUtils2.debug("SynoLorDetailActivity", "add:ImageGroupId=" + groupId + "  ; ImageGroupNum=" + groupCount + "  ; ImageGroupPos=" + position);
        // Images with no group, and groups of one, hide the bar; a group of 4 moving from position
        // 1 to 2 shows it, calls refreshData(4, 2, 1, ...) and then stores 2.
        if (groupId == null || groupCount <= 1) {
            this.segmentProgressBar.setVisibility(View.GONE);
            return;
        }
        this.segmentProgressBar.setVisibility(View.VISIBLE);
        this.segmentProgressBar.refreshData(groupCount, position, this.ImageGroupID, 1, groupId, false);
        this.ImageGroupID = position;
    }

    @Override
    public void initSegmentProgressBar() {
        // The bar is looked up once here; refreshGroupProgress then sets its first state.
        this.segmentProgressBar = (SegmentProgressBar) findViewById(R.id.special_segment_progress_bar);
        refreshGroupProgress();
    }
}
