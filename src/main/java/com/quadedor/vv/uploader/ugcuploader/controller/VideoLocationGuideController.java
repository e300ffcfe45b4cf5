/*
 * Decides when the button that finds the playing video shows, and runs its first-time tip. The
 * controller registers with EventBus when it is built, and unregisterEvents must be called to undo
 * that. refreshVisibility sets enabled from the user detail. An UploaderToggleEvent for the same
 * activity then sets visible, shows the tip while fewer than three clicks are stored, and
 * schedules GuideHideTask to shrink the tip after 3 seconds. A click posts an UploaderCodeEvent
 * with the activity hash, bumps the stored click count and reports the tap.
 */
package com.quadedor.vv.uploader.ugcuploader.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.uploader.ugcuploader.bean.UserDetailBean;
import com.quadedor.vv.uploader.ugcuploader.bean.VideoLocationReportBean;
import com.quadedor.vv.uploader.ugcuploader.delegate.UploaderDetailDelegate;
import com.quadedor.vv.uploader.ugcuploader.event.UploaderCodeEvent;
import com.quadedor.vv.uploader.ugcuploader.event.UploaderToggleEvent;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作者页"定位当前视频"按钮及其提示文案的显示控制
 */
public final class VideoLocationGuideController implements VideoLocationController {

    UploaderDetailDelegate delegate;
    //是否隐藏了提示
    boolean guideDismissed;
    private LinearLayout locationView;
    /**
     * Package-private so that GuideHideTask and LocationTagWidthAnimator can animate and hide it.
     */
    TextView tipText;
    private Timer guideTimer;
    /**
     * Holds the last flag from an UploaderToggleEvent; until an event enables it, setVisible(true)
     * and showGuide do nothing.
     */
    private boolean visible;
    /**
     * Starts true; refreshVisibility recomputes it from the user detail.
     */
    private boolean enabled = true;
    /**
     * Chooses the report type: 2 when true, 1 otherwise.
     */
    boolean isActivityScene = false;

    @Override
    public void bindViews(View rootView) {
        locationView =
            rootView.findViewById(R.id.find_current_video_location);
        tipText =
            rootView.findViewById(R.id.find_current_video_location_tv);
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDetailBean mUserDetailBean =
                    delegate.userDetail;
                // Stays 0 when the fragment or its activity is missing, so the posted event then
                // carries 0 instead of an activity hash.
                int nameHashCode = 0;
                if (delegate != null
                    && delegate.fragment != null && delegate.fragment.getActivity() != null) {
                    nameHashCode = delegate.fragment.getActivity().hashCode();
                }
                EventBus.getDefault().post(new UploaderCodeEvent(nameHashCode));
                // The count is stored before the user-detail check, so every click counts; once it
                // reaches 3, the toggle handler stops showing the tip.
                int clickCount =
                    SpUtils.getInt("find_video_location_guide_click_count", 0);
                SpUtils.putInt("find_video_location_guide_click_count",
                    clickCount + 1);
                if (mUserDetailBean == null) {
                    return;
                }
                VideoLocationReportBean bean =
                    new VideoLocationReportBean(
                        mUserDetailBean.mPlayingVideoId,
                        mUserDetailBean.mUploaderId,
                        mUserDetailBean.mFromChannelId,
                        mUserDetailBean.mSource,
                        isActivityScene ? 2 : 1);
                ReportFacade.onTraceDelayEvent(
                    "000|001|01|203", bean);
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {
        // Showing needs an enabling event, a bound view, enabled, a user detail and
        // mBlockLowQualityWorks false; if any of these fails, the view is left as it is. Hiding
        // needs only the bound view.
        if (visible) {
            if (!this.visible) {
                return;
            }
            if (this.locationView == null || !this.enabled) {
                return;
            }
            if (delegate.userDetail != null && !delegate.userDetail.mBlockLowQualityWorks) {
                this.locationView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.locationView != null) {
                this.locationView.setVisibility(View.GONE);
            }
        }
    }

    public VideoLocationGuideController(UploaderDetailDelegate delegate) {
        super();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.delegate = delegate;
    }

    /**
     * Sets guideDismissed before cancelling, because Timer.cancel does not stop a task that is
     * already running; the flag makes that task skip the animation. Clearing the field lets the
     * next toggle event schedule a new timer.
     */
    private void cancelGuideTimer() {
        this.guideDismissed = true;
        if (this.guideTimer == null) {
            return;
        }
        this.guideTimer.cancel();
        this.guideTimer = null;
    }

    @Override
    public void stopGuide() {
        cancelGuideTimer();
    }

    @Override
    public void showGuide() {
        // Cancels any pending shrink, restores full alpha and hides the tip, then shows the button
        // through setVisible's checks.
        if (!this.visible || this.locationView == null) {
            return;
        }
        cancelGuideTimer();
        this.locationView.setAlpha(1.0f);
        this.tipText.setVisibility(View.GONE);
        setVisible(true);
    }

    @Override
    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void refreshVisibility() {
        if (delegate.userDetail == null) {
            return;
        }
        UserDetailBean bean = delegate.userDetail;
        // Example: sceneType 1302 with mIsUploaderActivity false gives isActivityScene true and
        // enabled true. The checks below can only turn enabled off, for video source st01 or st04,
        // an empty playing video id, or one of the listed bean sources.
        this.isActivityScene =
            bean.mSceneType == 1302;
        this.enabled = bean.mIsUploaderActivity || this.isActivityScene;
        String videoSource = VideoSourceConfig.getInstance().getVideoSource();
        if (TextUtils.equals("st01", videoSource)
            || TextUtils.equals("st04", videoSource)) {
            this.enabled = false;
        }
        if (StringUtils2.isNullOrEmpty(bean.mPlayingVideoId)) {
            this.enabled = false;
        }
        if (!TextUtils.isEmpty(bean.mSource) &&
            (TextUtils.equals("DOUYINOXYGEN", bean.mSource)
                || TextUtils
                .equals("34",
                    bean.mSource)
                || TextUtils.equals("KUAISHOUOXYGEN", bean.mSource))) {
            this.enabled = false;
        }
    }

    @Override
    public void hideLocation() {
        if (this.locationView != null) {
            this.locationView.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread. Events tagged with another activity's hash are ignored, so
     * only the controller of the matching screen reacts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLocationTagStatusEvent(UploaderToggleEvent event) {
        if (delegate == null) {
            return;
        }
        Fragment fragment = delegate.fragment;
        if (fragment == null) {
            return;
        }
        FragmentActivity activity =
            fragment.getActivity();
        if (activity == null) {
            return;
        }
        int hashCode = activity.hashCode();
        if (hashCode != event.type) {
            return;
        }
        if (locationView == null) {
            return;
        }
        // Stored before the enabled check, so a later showGuide or setVisible(true) can still show
        // the button once enabled allows it.
        visible = event.enabled;
        //处理提示的逻辑
        if (event.enabled) {
            int clickCount =
                SpUtils.getInt("find_video_location_guide_click_count", 0);
            if (clickCount < 3) {
                this.tipText.setVisibility(View.VISIBLE);
                this.tipText.setAlpha(1.0f);
                this.guideDismissed = false;
                // A timer is made only when none is pending, so repeated events within the 3
                // seconds do not stack hide tasks. guideDismissed is cleared so the scheduled task
                // still runs.
                if (this.guideTimer == null) {
                    this.guideTimer = new Timer();
                    guideTimer.schedule(new GuideHideTask(this), 3000);
                }
            } else {
                this.tipText.setVisibility(View.GONE);
            }
            if (locationView == null || !enabled) {
                return;
            }
            setVisible(true);
            UserDetailBean mUserDetailBean =
                delegate.userDetail;
            if (mUserDetailBean == null) {
                return;
            }
            VideoLocationReportBean bean =
                new VideoLocationReportBean(
                    mUserDetailBean.mPlayingVideoId,
                    mUserDetailBean.mUploaderId,
                    mUserDetailBean.mFromChannelId,
                    mUserDetailBean.mSource,
                    this.isActivityScene ? 2 : 1);
            // Reported only after setVisible(true) was called and a user detail is present.
            ReportFacade.onTraceDelayEvent(
                "000|001|02|203", bean);
            return;
        }
        // A disabling event hides the button but leaves the tip and any pending timer as they are.
        this.locationView.setVisibility(View.GONE);

    }
}
