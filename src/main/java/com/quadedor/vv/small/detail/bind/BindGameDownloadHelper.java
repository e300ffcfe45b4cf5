/*
 * Drives the download button of a bound app: it styles the button, sends each click through an
 * unlock check, and then starts the download, asks for confirmation on mobile data, or only asks
 * for the icon to load. GameDownloadListener writes the latest download status and the "event
 * seen" flag onto the helper, and the click handler reads both to pick its branch. Button text
 * comes from the activity's button description until a status callback supplies status text.
 * GuideCallback is told when the status reaches 4 and again on the first status after that.
 */
package com.quadedor.vv.small.detail.bind;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.BindActivityInfo;
import com.vivo.game.downloader.RemoteDownloadManager;
import com.vivo.game.downloader.info.VGameInfo;

import java.text.DecimalFormat;

import p8.DownloadListener;
import p8.DownloadStatus;

/**
 * description: 绑定应用下载按钮辅助类
 */
public final class BindGameDownloadHelper {

    private static final String TAG = "BindGameDownloadHelper";

    Context context;
    VGameInfo gameInfo;
    BindActivityInfo activityInfo;
    BindGameDownloadProgressButton progressButton;
    DownloadListener downloadListener;
    /**
     * Raw status from the last onStatusChanged call. It starts at 0, so before any callback the
     * click path treats the app as not downloaded.
     */
    int downloadStatus;
    /**
     * Set when the status becomes 4 and cleared by the next callback with any other status, so
     * onPendingResume fires once per stay in status 4.
     */
    boolean pendingStatusCallback;
    /**
     * Set by any progress or status callback for this package; until then, clicks never start a
     * download.
     */
    boolean hasDownloadEvent;

    GuideCallback guideCallback;

    ActionListener actionListener;

    /**
     * 构造函数
     */
    public BindGameDownloadHelper(Context context,
                                  VGameInfo gameinfo,
                                  BindActivityInfo bindActivityInfo,
                                  BindGameDownloadProgressButton progressButton,
                                  ActionListener actionListener) {
        this.context = context;
        this.gameInfo = gameinfo;
        this.activityInfo = bindActivityInfo;
        this.progressButton = progressButton;
        this.actionListener = actionListener;
        // Styling and the click listener are set up from inside the constructor, so the fields
        // above must be assigned first; getButtonText reads activityInfo.
        initButton(context, gameinfo, progressButton);
    }

    private void initButton(Context context,
                            VGameInfo gameInfo,
                            BindGameDownloadProgressButton progressButton) {
        if (progressButton != null) {
            progressButton.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_text_common_default_light));
            progressButton.setProgressTextColor(HostColorUtils.getHostColor());
            progressButton.setPreTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_ad_render_common_white));
            progressButton.setNextTextColor(HostColorUtils.getHostColor());
            progressButton.setTextCoverColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_ad_render_common_white));
            progressButton.setBackgroundThirdColor(HostColorUtils.getHostColor());
            progressButton.setBackgroundFourColor(HostColorUtils.getTranslucentHostColor());

            // A font size level of 5 or more switches to the smaller 9f text, so large system
            // fonts still fit in the button.
            if (FontScaleUtils.getFontSizeLevel(context) >= 5) {
                progressButton.setTextSize(9f);
            } else {
                progressButton.setTextSize(13f);
            }
            // Default text is set only if the button has none, so text already placed on a reused
            // button is kept.
            if (StringUtils2.isEmpty(progressButton.getCurrentText())) {
                progressButton.setCurrentText(getButtonText());
            }
        }
        if (progressButton == null) {
            return;
        }
        // 应用下载按钮点击
        progressButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                // Every branch below runs only after unlock succeeds; on failure the click is only
                // logged.
                BaseVideoManager.getInstance().unlockEvent(1001, new IUnlockResult() {
                    @Override
                    public void onUnlockFailed() {
                        VideoLog.info(TAG, "onUnlockFailed");
                    }

                    @Override
                    public void onUnlockSuccess(@Nullable Bundle params) {
                        // With no download callback seen yet, a click never starts a download. It
                        // only calls loadIcon, and only when the remote download manager is
                        // running.
                        if (!hasDownloadEvent) {
                            if (!(actionListener == null
                                    || !RemoteDownloadManager.INSTANCE.isRunning())) {
                                actionListener.loadIcon();
                            }
                            return;
                        }
                        if (downloadStatus == 4) {
                            // 安装
                            BindGameDownloadManager.startDownload(context, gameInfo);
                        } else {
                            //流量环境及未下载情况下提示是否下载
                            if (!NetworkUtils2.isMobileNetwork() || downloadStatus != 0) {
                                // 非流量环境直接下载
                                BindGameDownloadManager.startDownload(context, gameInfo);
                                // The guide flag is written to preferences only once, when the
                                // manager is running and the callback allows it. After that the
                                // stored true value skips this block.
                                if (!SpUtils.getBoolean("show_game_download_manage_guide", false) &&
                                        RemoteDownloadManager.INSTANCE.isRunning() &&
                                        guideCallback != null && guideCallback.canShowManageGuide()) {
                                    SpUtils.putBoolean("show_game_download_manage_guide", true);
                                }
                            } else {
                                // The early return skips needsWidthChange, so the width change
                                // happens only after the user confirms and the dialog path runs.
                                showDownloadDialog();
                                return;
                            }
                        }
                        // This is reached after a download starts on the status 4 path or on the
                        // direct path.
                        if (!(actionListener == null)) {
                            actionListener.needsWidthChange();
                        }
                    }
                }, new Bundle(), null);
            }
        });
    }

    /**
     * 流量环境下进行下载提示
     */
    private void showDownloadDialog() {
        // Without game info there is no size to show, so no dialog opens.
        if (gameInfo == null) {
            VideoLog.error(TAG, "showDownloadDialog error: mVGameInfo is null");
            return;
        }
        try {
            View recommendView = LayoutInflater.from(context).inflate(R.layout.game_downlload_tip_dialog_layout, null);

            TextView recommendView1 = recommendView.findViewById(R.id.game_download_remind_content);

            // getSize is multiplied by 1024 to get bytes before formatting, so a size of 2048
            // becomes 2,097,152 bytes.
            long fileSize = gameInfo.getSize() * 1024L;
            String apkSize;
            if (fileSize <= 0) {
                apkSize = "0KB";
            } else {
                final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
                // digitGroups is the power of 1024 that picks the unit: for 2,097,152 bytes, log10
                // gives 6.32 and log10(1024) gives 3.01, and the ratio 2.1 truncates to 2. That
                // gives 2,097,152 / 1024² = 2, shown as "2MB".
                int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
                apkSize = new DecimalFormat("#,##0.##").format(fileSize / Math.pow(1024, digitGroups)) + units[digitGroups];
            }

            String message = ResourceUtils.getFormattedString(R.string.kxk_sdk_game_download_tip_dialog_content, apkSize);
            SpannableString ss = new SpannableString(message);
            // The blue span covers only the size text, and it is added only when that text is
            // found after index 0 of the message.
            int pos = message.indexOf(apkSize);
            if (pos > 0) {
                ss.setSpan(new ForegroundColorSpan(ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), false)),
                        pos, pos + apkSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            recommendView1.setText(ss);
            DialogUtils.showCustomDialog(context, recommendView,
                    ResourceUtils.getString(R.string.kxk_sdk_game_download_tip_dialog_title),
                    ResourceUtils.getString(R.string.kxk_sdk_game_download_tip_dialog_cancel),
                    ResourceUtils.getString(R.string.kxk_sdk_game_download_tip_dialog_conform), 0, ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), false), new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            // The info is rebuilt from activityInfo with autoStart true and
                            // replaces the field. If rebuilding fails, the field becomes null, and
                            // the listener's null checks then make every later callback return
                            // early.
                            gameInfo = BindGameDownloadManager.convertGameInfo(activityInfo, true);
                            if (gameInfo == null) {
                                VideoLog.error(TAG, "continue download for data error");
                                return;
                            }
                            BindGameDownloadManager.startDownload(context, gameInfo);
                            if (!SpUtils.getBoolean("show_game_download_manage_guide", false) &&
                                    RemoteDownloadManager.INSTANCE.isRunning() &&
                                    guideCallback != null && guideCallback.canShowManageGuide()) {
                                SpUtils.putBoolean("show_game_download_manage_guide", true);
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            VideoLog.info(TAG, "showDownloadDialog: onNegativeClick");
                        }
                    }, true);
        } catch (Exception e) {
            // Any exception while building or showing the dialog is logged, and no download
            // starts.
            VideoLog.printCallStack(e.getMessage());
        }
    }

    /**
     * 下载进度及状态监听类
     */
    static final class GameDownloadListener implements DownloadListener {

        /**
         * Callbacks write straight into the helper's fields, so the helper and this listener share
         * the status, the event flag and the button.
         */
        final BindGameDownloadHelper helper;

        GameDownloadListener(BindGameDownloadHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onProgress(String pkgName, float progress) {
            // Progress is ignored for other packages and unless the last known status counts as
            // downloading per DownloadStatus.
            if (this.helper.progressButton == null
                    || this.helper.gameInfo == null
                    || !TextUtils.equals(pkgName, helper.gameInfo.getPkgName())
                    || !DownloadStatus.isDownloading(this.helper.downloadStatus)) {
                return;
            }
            this.helper.hasDownloadEvent = true;
            this.helper.progressButton.setCurrentText(DownloadStatus.getProgressText(progress));
            // 下载中，更新进度
            if (!(progress >= 100) && !(progress <= 0)) {
                this.helper.progressButton.setState(2);
                BindGameDownloadProgressButton button = this.helper.progressButton;
                // targetProgress only moves forward: it is set when the new value is above both
                // currentProgress and minProgress and the button is not in state 4. For example,
                // 40 after 35 is accepted, but 30 after 35 is not.
                if (!(progress <= button.currentProgress) && !(progress <= button.minProgress)
                        && button.getState() != 4) {
                    button.targetProgress = progress;
                }
                this.helper.progressButton.setProgress(progress);
            } else {
                VideoLog.info(TAG, "onPkgDownloading: progress is " + progress);
            }
        }

        @Override
        public void onStatusChanged(String pkgName, int status) {
            if (this.helper.progressButton == null
                    || this.helper.gameInfo == null
                    || !TextUtils.equals(pkgName, helper.gameInfo.getPkgName())) {
                return;
            }
            this.helper.hasDownloadEvent = true;
            this.helper.downloadStatus = status;
            String text = DownloadStatus.getStatusText(status);
            // When the status text matches the "no show" string, the activity's own button text is
            // shown instead.
            if (TextUtils.equals(text, ResourceUtils.getString(R.string.kxk_sdk_game_download_btn_default_no_show_txt))) {
                this.helper.progressButton.setCurrentText(this.helper.getButtonText());
            } else {
                this.helper.progressButton.setCurrentText(text);
            }

            int progressButtonStatus = BindGameDownloadManager.toDownloadStatus(status);
            if (progressButtonStatus > 0) {
                this.helper.progressButton.setState(progressButtonStatus);
            } else {
                VideoLog.info(TAG, "onPkgStatusChange: status is " + status);
            }

            if (this.helper.guideCallback != null) {
                if (this.helper.downloadStatus == 4) {
                    this.helper.guideCallback.onInstallReady();
                    this.helper.pendingStatusCallback = true;
                } else if (this.helper.pendingStatusCallback) {
                    this.helper.pendingStatusCallback = false;
                    this.helper.guideCallback.onPendingResume();
                }
            }

        }
    }

    String getButtonText() {
        // A missing activity info is handled like an empty description and falls back to the
        // default text.
        String buttonDesc = this.activityInfo == null ? "" : activityInfo.getButtonDesc();
        if (StringUtils2.isEmpty(buttonDesc)) {
            return ResourceUtils.getString(R.string.kxk_sdk_game_download_btn_default_txt);
        }
        try {
            // Descriptions of up to four characters are shown whole. Longer ones keep three
            // characters and an ellipsis, so "Download" becomes "Dow…".
            if (buttonDesc.length() <= 4) {
                return buttonDesc;
            } else {
                return buttonDesc.substring(0, 3) + '\u2026';
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return ResourceUtils.getString(R.string.kxk_sdk_game_download_btn_default_txt);
    }

    /**
     * Receives install-ready and resume events from the listener and decides whether the
     * manage-guide flag may be recorded.
     */
    public interface GuideCallback {
        void onInstallReady();

        void onPendingResume();

        boolean canShowManageGuide();
    }

    /**
     * 下载相关交互事件传递
     */
    public interface ActionListener {
        /**
         * 下载点击处理完成后回调
         */
        void needsWidthChange();

        /**
         * 尚无下载事件时点击回调
         */
        void loadIcon();
    }
}
