/*
 * Shows the download state of a wallpaper's ad app as a text label with a progress bar. Package
 * sync results reach onPackageSync and are filtered in checkIsCanSyncStatus against the current
 * WallpaperInfo's ad package and the last accepted result. An accepted result is stored in
 * mResult, and the views are then updated through post. Results are dropped until setWallpaperInfo
 * supplies a download ad; each later call replays the stored result against the new info.
 */
package com.vivo.preview_module.pager.view.ad;

import magazine.preview.service.AdAppDataBuilder;
import sync.PackageSyncListener;
import sync.result.PackageSyncResult;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import utils.Logger;

/**
 * Description： 用于主体是广告下载的情况下进度条视图
 */
public class AdDownloadView extends FrameLayout implements PackageSyncListener {

    private static final String TAG = "AdDownloadView";

    private TextView mText;
    private VProgressBar mProgressBar;
    private WallpaperInfo mWallpaperInfo;
    /**
     * Last accepted result, used both to drop repeated results and to replay state when the
     * wallpaper changes.
     */
    private PackageSyncResult mResult;


    public AdDownloadView(@NonNull Context context) {
        this(context, null);
    }

    public AdDownloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDownloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Passes a result only if it has a package name, differs from mResult by equals, and the
     * wallpaper is a download ad with app info whose package matches it. Once the stored result
     * for that package has reached status 3 or 4, later results for it are refused.
     */
    private boolean checkIsCanSyncStatus(PackageSyncResult result) {
        if (result == null || TextUtils.isEmpty(result.getPackageName())) {
            Logger.d(TAG, "checkIsCanSyncStatus, PackageSyncResult is null");
            return false;
        }
        if (result.equals(mResult)) {
            Logger.d(TAG, "checkIsCanSyncStatus, PackageSyncResult is not change");
            return false;
        }
        if (mWallpaperInfo == null || !mWallpaperInfo.isDownloadAd()) {
            Logger.d(TAG, "checkIsCanSyncStatus, current wallpaper is not download type");
            return false;
        }
        AdAppDataBuilder appInfo = mWallpaperInfo.downloadAd;
        if (appInfo == null || appInfo.getAppInfo() == null) {
            return false;
        }
        String packageName = appInfo.getAppInfo().appPackage;
        // 状态 3、4 已是终态，同一个包不再同步
        if (mResult != null && TextUtils.equals(mResult.getPackageName(), packageName)) {
            if (mResult.getStatus() == 4 || mResult.getStatus() == 3) {
                return false;
            }
        }

        return TextUtils.equals(result.getPackageName(), packageName);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout directly, so both ids must exist in
        // that layout or the fields stay null.
        LayoutInflater.from(getContext()).inflate(R.layout.magazine_ad_download_view, this);
        mText = findViewById(R.id.adDownloadText);
        mProgressBar = findViewById(R.id.adDownloadProgress);
    }

    @Override
    public void onPackageSync(@NonNull PackageSyncResult downloadResult) {
        if (!checkIsCanSyncStatus(downloadResult)) {
            return;
        }
        // Stored before the post, so a repeat of this result arriving before the UI update runs is
        // already rejected by the equals check.
        mResult = downloadResult;
        Logger.d(TAG, "onDownloadStatusChange: " + downloadResult);
        // View.post queues the update on the UI thread, so the views are only touched there
        // whatever thread delivers the callback.
        post(() -> {
            int status = downloadResult.getStatus();
            // The percent text is the fallback for unlisted statuses: status 5 with progress 40
            // shows "40%", hides the bar and keeps the previous background.
            String mTextStr = downloadResult.getDownloadProgress() + "%";
            boolean showProgress = false;

            // 只有下载中（状态 1）显示进度条
            switch (status) {
                case 0:
                    mTextStr = getResources().getString(R.string.vivo_magazine_download_immediately);
                    mText.setBackgroundResource(R.drawable.magazine_ad_download_view_bg);
                    break;
                case 1:
                    mTextStr = downloadResult.getDownloadProgress() + "%";
                    mText.setBackgroundColor(Color.TRANSPARENT);
                    mProgressBar.setProgress(downloadResult.getDownloadProgress());
                    showProgress = true;
                    break;
                case 2:
                case 10:
                    mTextStr = getResources().getString(R.string.vivo_magazine_download_installing);
                    mText.setBackgroundResource(R.drawable.magazine_ad_download_view_bg_disable);
                    break;
                case 3:
                case 4:
                    mTextStr = getResources().getString(R.string.vivo_magazine_download_open_immediately);
                    mText.setBackgroundResource(R.drawable.magazine_ad_download_view_bg);
                    break;
                case 8:
                case 9:
                    mTextStr = getResources().getString(R.string.vivo_magazine_download_continue);
                    mText.setBackgroundColor(Color.TRANSPARENT);
                    break;
                default:
                    break;
            }

            mText.setText(mTextStr);
            if (showProgress) {
                mProgressBar.setVisibility(VISIBLE);
            } else {
                mProgressBar.setVisibility(GONE);
            }

        });
    }

    public void setWallpaperInfo(WallpaperInfo wallpaperInfo) {
        this.mWallpaperInfo = wallpaperInfo;
        if (mResult != null) {
            PackageSyncResult result = mResult;
            // Cleared before replaying so the equals check does not reject the same result; if it
            // no longer matches the new wallpaper, mResult stays null.
            mResult = null;
            onPackageSync(result);
        }
    }
}
