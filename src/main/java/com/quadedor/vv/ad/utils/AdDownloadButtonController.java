/*
 * Keeps one ad's download button label and visual state in step with download events for a single
 * package. The constructor sets a first label. Call setAdDownloadListener before register:
 * register adds a listener under packageName to the adapter's response, and unregister removes it
 * under the same key. That listener sends progress callbacks to updateProgressState and status
 * syncs to updatePackageStatus. While the new native style is on for a native ad, both methods
 * only reapply the configured card label and skip every state change.
 */
package com.quadedor.vv.ad.utils;

import android.content.Context;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.model.AdShortVideoScene;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.view.AdDownLoadButtonContainer;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;

public class AdDownloadButtonController {
    /**
     * Resolves to "AdDownloadButtonController_AdSdkLog#", so every log line from this class
     * carries the same tag.
     */
    private static final String LOG_TAG = AdDownloadButtonController.class.getSimpleName() + "_AdSdkLog#";

    private AdsItem adItem;

    private AdDownLoadButtonContainer downloadButton;
    private ImmersiveAdAdapter adDownloadManager;
    private String packageName;
    /**
     * Starts false. When true, packageStatus 0 on a non-download-style ad and packageStatus 4 on
     * any ad show the detail label instead of the install or open label.
     */
    private boolean hasStartedDownload = false;

    private Context context;

    /**
     * If downloadButton is null the constructor returns before assigning anything, so every field
     * stays null. Both update methods then return at their downloadButton check, and register and
     * unregister still work through the adapter.
     */
    public AdDownloadButtonController(AdsItem adItem, AdDownLoadButtonContainer downloadButton, String packageName) {
        if (downloadButton == null) {
            return;
        }
        this.adItem = adItem;
        this.downloadButton = downloadButton;
        this.packageName = packageName;
        // Default label: comment-view buttons get kxk_ad_render_look and all others get
        // kxk_ad_render_download_open_detail. This is overwritten below for native ads under the
        // new style.
        if (downloadButton.isAdCommentView()) {
            this.downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_look));
        } else {
            this.downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_detail));
        }

        // adItem is read here without a null check, so it must be non-null whenever the new native
        // style is enabled. The label is chosen in order: the industry-specific config text, then
        // the config native button text, then the bundled look-detail string. For example, a
        // non-entertainment industry with empty other-industry text and empty native text ends on
        // kxk_ad_render_native_introduce_ad_card_look_detail.
        if (AdConfigManager.getInstance().isNewNativeAdStyleEnabled() && adItem.isNativeAd == 1 && adItem.shortVideoScene != null) {
            String buttonText;
            if (ShortNativeAdIndustryHelper.isEntertainmentIndustry(adItem.shortVideoScene.outsideIndustry)) {
                buttonText = AdConfigManager.getInstance().getSecondCardButtonText();
            } else {
                buttonText = AdConfigManager.getInstance().getOtherIndustryButtonText();
            }
            if (!StringUtils2.isEmpty(buttonText)) {
                this.downloadButton.setContent(buttonText);
            } else {
                this.downloadButton.setContent(StringUtils2.isEmpty(AdConfigManager.getInstance().getNativeButtonText()) ? ResourceUtils.getString(R.string.kxk_ad_render_native_introduce_ad_card_look_detail) : AdConfigManager.getInstance().getNativeButtonText());
            }
        }
        // Set only after a non-null button has been seen, taken from that button.
        context = downloadButton.getContext();
    }

    /**
     * Does nothing; the download listener is removed only by unregister.
     */
    public void onDestroy() {
    }

    /**
     * The adapter's getResponse() is the source of download events. It must be set before
     * register, or registration silently does nothing.
     */
    public void setAdDownloadListener(ImmersiveAdAdapter adDownloadManager) {
        this.adDownloadManager = adDownloadManager;
    }

    public void register() {
        registerDownloadListener();
    }

    /**
     * Registers only when both the adapter and its response are non-null. Registering twice uses
     * the same packageName key, so what happens to the first listener depends on the response's
     * addDownloadListener.
     */
    private void registerDownloadListener() {
        if (this.adDownloadManager != null && this.adDownloadManager.getResponse() != null) {
            this.adDownloadManager.getResponse().addDownloadListener(this.packageName, new IDownloadListener() {
                @Override
                public void onPackageStatusChange(int status, int substatus, DownloadData downloadData) {
                    // The substatus, not status, is passed as the status code, together with the
                    // progress from downloadData.
                    updateProgressState(substatus, downloadData.getProgress());
                }

                @Override
                public void syncPackageStatus(int originStatus, String packageName, int originSubStatus) {
                    // Only originSubStatus is forwarded; originStatus and the packageName argument
                    // are not used.
                    updatePackageStatus(originSubStatus);
                }
            });
        }
    }

    /**
     * Handles progress events. It returns early with an error log when there is no button, or
     * after the native-style relabel. Otherwise it acts on codes 1, 7, 8 and 9 and leaves every
     * other code unchanged.
     */
    private void updateProgressState(int status, float progress) {
        if (this.downloadButton == null) {
            VideoLog.error(LOG_TAG, "setDownloadBtnProgress() mAdDownLoadButton == null");
            return;
        }

        // When the native style is on for a native ad, this always returns, even when
        // shortVideoScene is null and no label is set. Progress is therefore never drawn for such
        // ads.
        if (AdConfigManager.getInstance().isNewNativeAdStyleEnabled() && adItem.isNativeAd == 1) {
            if (adItem.shortVideoScene != null) {
                String buttonText;
                if (ShortNativeAdIndustryHelper.isEntertainmentIndustry(adItem.shortVideoScene.outsideIndustry)) {
                    buttonText = AdConfigManager.getInstance().getSecondCardButtonText();
                } else {
                    buttonText = AdConfigManager.getInstance().getOtherIndustryButtonText();
                }
                if (!StringUtils2.isEmpty(buttonText)) {
                    this.downloadButton.setContent(buttonText);
                } else {
                    this.downloadButton.setContent(StringUtils2.isEmpty(AdConfigManager.getInstance().getNativeButtonText()) ? ResourceUtils.getString(R.string.kxk_ad_render_native_introduce_ad_card_look_detail) : AdConfigManager.getInstance().getNativeButtonText());
                }
            }
            return;
        }

        switch (status) {
            case 1:
                // Non-download-style ads leave the button untouched for code 1. A null adItem
                // falls through, so its progress is still drawn.
                if (adItem != null && !adItem.isDownloadStyleAd()) {
                    break;
                }
                // Code 1 moves the button to state 2 and pushes the same progress value through
                // both changeProgress and setProgress.
                downloadButton.setState(2);
                downloadButton.changeProgress(progress);
                downloadButton.setProgress(progress);
                break;
            // Codes 8 and 9 share this branch: the progress is updated without a setState call.
            // Comment views get the install label and other buttons get the continue label.
            case 8:
            case 9:
                downloadButton.changeProgress(progress);
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_install));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_continue));
                }
                break;
            // Code 7 updates progress without changing state. Comment views get the plain download
            // label and other buttons get the waiting label.
            case 7:
                downloadButton.changeProgress(progress);
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_waiting));
                }
                break;
            default:
        }
    }

    /**
     * Maps a package status code from 0 to 10 onto a button state and a label, with separate
     * strings for comment views. In most branches a non-null adItem that is not download-style
     * gets the look or open-detail label, while a null adItem gets the download-style labels. For
     * example, status 3 on a download-style, non-comment button gives setState(4) and
     * kxk_ad_render_download_open_now.
     */
    private void updatePackageStatus(int packageStatus) {
        if (this.downloadButton == null) {
            return;
        }
        if (AdConfigManager.getInstance().isNewNativeAdStyleEnabled() && adItem.isNativeAd == 1) {
            if (adItem.shortVideoScene != null) {
                String buttonText;
                if (ShortNativeAdIndustryHelper.isEntertainmentIndustry(adItem.shortVideoScene.outsideIndustry)) {
                    buttonText = AdConfigManager.getInstance().getSecondCardButtonText();
                } else {
                    buttonText = AdConfigManager.getInstance().getOtherIndustryButtonText();
                }
                if (!StringUtils2.isEmpty(buttonText)) {
                    this.downloadButton.setContent(buttonText);
                } else {
                    this.downloadButton.setContent(StringUtils2.isEmpty(AdConfigManager.getInstance().getNativeButtonText()) ? ResourceUtils.getString(R.string.kxk_ad_render_native_introduce_ad_card_look_detail) : AdConfigManager.getInstance().getNativeButtonText());
                }
            }
            return;
        }

        // Logging and realStateCallBack run for every code that gets past the native-style return,
        // including codes outside 0 to 10 that match no branch below.
        VideoLog.info(LOG_TAG, "setPackageStatus() packageStatus:" + packageStatus);
        downloadButton.realStateCallBack(packageStatus);

        if (0 == packageStatus) {
            // Status 0 always resets to state 1. The label depends on hasStartedDownload, so a
            // non-download-style ad shows detail only after a download has started.
            downloadButton.setState(1);
            if (adItem != null && hasStartedDownload && !adItem.isDownloadStyleAd()) {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_look));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_detail));
                }
            } else {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_install_now));
                }
            }
        } else if (1 == packageStatus) {
            // Status 1 only sets state 2 and leaves whatever label the progress callbacks last
            // set.
            downloadButton.setState(2);
        } else if (2 == packageStatus) {
            // Statuses 2 and 3 both use state 4 and differ only in the download-style label:
            // installing for 2, open for 3.
            downloadButton.setState(4);
            if (adItem != null && !adItem.isDownloadStyleAd()) {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_look));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_detail));
                }
            } else {
                downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_installing));
            }
        } else if (3 == packageStatus) {
            downloadButton.setState(4);
            if (adItem != null && !adItem.isDownloadStyleAd()) {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_look));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_detail));
                }
            } else {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_open));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_now));
                }
            }
        } else if (4 == packageStatus) {
            // Status 4 is the only branch keyed on hasStartedDownload alone rather than on
            // download style. Before a download starts, every ad gets the open label.
            downloadButton.setState(4);
            if (adItem != null && hasStartedDownload) {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_look));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_detail));
                }
            } else {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_open));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_now));
                }
            }
        } else if (5 == packageStatus) {
            // Statuses 5 and 6 both reset to state 1; the download-style label is reinstall for 5
            // and redownload for 6.
            downloadButton.setState(1);
            if (adItem != null && !adItem.isDownloadStyleAd()) {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_look));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_detail));
                }
            } else {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_install));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_reinstall));
                }
            }
        } else if (6 == packageStatus) {
            downloadButton.setState(1);
            if (adItem != null && !adItem.isDownloadStyleAd()) {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_look));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_detail));
                }
            } else {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_redownload));
                }
            }
        } else if (7 == packageStatus) {
            // For status 7, setState(3) runs only on the download-style path. The detail path
            // changes the label but keeps the current state.
            if (adItem != null && !adItem.isDownloadStyleAd()) {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_look));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_detail));
                }
            } else {
                downloadButton.setState(3);
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_waiting_on));
                }
            }
        } else if (8 == packageStatus) {
            // Status 8 changes only the label and never calls setState.
            if (adItem != null && !adItem.isDownloadStyleAd()) {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_look));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_detail));
                }
            } else {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_install));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_continue));
                }
            }
        } else if (9 == packageStatus) {
            if (adItem != null && !adItem.isDownloadStyleAd()) {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_look));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_detail));
                }
            } else {
                // Status 9 matches status 8's labels, but on the download-style path it also sets
                // state 3, like status 7.
                downloadButton.setState(3);
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_install));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_continue));
                }
            }
        } else if (10 == packageStatus) {
            // Status 10 changes only the label; download-style ads get the same installing text as
            // status 2.
            if (adItem != null && !adItem.isDownloadStyleAd()) {
                if (downloadButton.isAdCommentView()) {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_look));
                } else {
                    downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_open_detail));
                }
            } else {
                downloadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_download_installing));
            }
        }
    }

    /**
     * Removes the listener by packageName. It does nothing when the adapter or its response is
     * null, so calling it without a successful register has no effect.
     */
    public void unregister() {
        if (this.adDownloadManager != null && this.adDownloadManager.getResponse() != null) {
            this.adDownloadManager.getResponse().removeDownloadListener(this.packageName);
        }
    }
}
