/*
 * Shows an image feedback dialog fragment for a wallpaper or pendant ad and reports the chosen
 * reason as a buried-point event. targetImage and targetAdImage lead to showFeedBackDialog, which
 * accepts at most one call per second. The dialog's callbacks forward dismissal and selection to
 * FeedbackCallback and post reportFeedBack to the report thread. The bundle and pathId set
 * beforehand supply report fields. inWallpaperPager decides whether position and component data
 * come from PreviewState or from the bundle.
 */
package feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.buried.BuriedDataHelper;

import com.torviria.core.utils.VNavigationBarUtils;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.beans.FeedBackRequestInfo;
import com.vivo.base_library.beans.IFeedBackImgBean;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.DialogUtils;
import com.vivo.base_library.utils.PushParamUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.image.data.ad.PendantAdData;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.ui.dialogs.ImageFeedBackDialog;

import feedback2.FeedbackCallback;

public class ImgFeedBackController {
    private static final String TAG = "ImgFBController";

    private final FragmentActivity activity;
    /**
     * Holds the dialog currently shown. It is set on each accepted show and nulled when the
     * fragment is removed.
     */
    private ImageFeedBackDialog feedBackDialog;
    private String pathId;
    private Bundle bundle;
    private boolean inWallpaperPager;  //壁纸预览页和Feed页不同
    private final FeedbackCallback callback;

    /**
     * Starting at -1 makes the first click always pass, because the gap to now is huge.
     */
    private long lastClickTime = -1;

    public ImgFeedBackController(FragmentActivity activity, FeedbackCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }


    public ImgFeedBackController(FragmentActivity activity, FeedbackCallback callback, boolean inWallpaperPager) {
        this(activity, callback);
        this.inWallpaperPager = inWallpaperPager;
        // Only in the wallpaper pager, and only when a navigation bar is showing, is the bar
        // turned white. The window is null-checked first.
        if (inWallpaperPager && VNavigationBarUtils.isNavigationBarShow(activity)) {
            if (activity.getWindow() != null) {
                // 存在底部导航栏时将其设置为白色
                activity.getWindow().setNavigationBarColor(Color.WHITE);
            }
        }
    }

    /**
     * Commits even when no fragment tagged "dialog" is found. Failures, for example after state is
     * saved, are logged and swallowed. The field is nulled either way.
     */
    private void dismissDialogFragment() {
        try {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "showDialogFragment err: " + e.getMessage());
        }
        feedBackDialog = null;
    }


    private boolean allowClickNow() {
        long now = System.currentTimeMillis();
        // Example: accepted clicks at 1000 and then 1500 mean the second is rejected and
        // lastClickTime stays 1000. Rejected clicks never move the window. The absolute value also
        // rejects clicks when the clock moved back by less than a second.
        if (Math.abs(now - lastClickTime) < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }


    /**
     * Builds one event with the same event code for either an ad or a wallpaper. A null reason
     * leaves the reason text empty and reasonType as an empty string.
     */
    private void reportFeedBack(FeedBackReason reason, PendantAdData adData, String btnName,
                                IFeedBackImgBean iFeedBackImgBean,
                                FeedBackRequestInfo feedBackRequestInfo) {

        StringBuilder reasons = new StringBuilder();
        String reasonType = "";
        if (reason != null) {
            reasons.append(reason.getName());
            reasonType = reason.getTypeName();
        }

        // Ad path: it reports only when AdInfo is present and returns in every case, so wallpaper
        // fields are never added to ad events. It reads the bundle without a null check, so
        // setBundle must come first.
        if (adData != null) {
            AdInfo ad = adData.getAdInfo();
            if (ad != null) {
                BuriedReportParam param = BuriedDataHelper.getInstance().newDebugReportParam("033|001|01|008")
                        .putString("ad_id", adData.getAdInfo().adId)
                        .putString("reason_type", "")
                        .putString("materialids", ad.imageId)
                        .putString("positionid", adData.getAdPositionId())
                        .putString("token", ad.token)
                        .putString("status_type", bundle.getString("status_type"))
                        .putString("btn", btnName)
                        .putInt("wp_flow_position", adData.getAdPosition())
                        .putInt("ad_interval", adData.getInterval());

                // An empty reason name falls back to the localized dislike text. A null reason
                // adds no reason field at all.
                if(reason != null) {
                    param.putString("reason", TextUtils.isEmpty(reasons.toString()) ?
                            activity.getString(R.string.vivo_magazine_feed_back_dislike) : reasons.toString());
                }
                param.report();
            }
            return;
        }

        String id = iFeedBackImgBean.getWallpaperId();
        String requestId = iFeedBackImgBean.getReqId();
        BuriedReportParam param = BuriedDataHelper.getInstance().newDebugReportParam("033|001|01|008")
                .putString("path_id", pathId)
                .putString("reason_type", reasonType)
                .putString("btn", btnName)
                .putString("img_size", feedBackRequestInfo.getLocalUrlSize())
                .putInt("wpcontent_type",
                        ReportDataConverter.getInstance().getWpContentType(feedBackRequestInfo.getDataType(),
                                feedBackRequestInfo.getGroupId(), feedBackRequestInfo.isCollectionWallpaper()))
                .putString("request_id", requestId);

        // The ad id is added only when the wallpaper bean carries one. ad_type is "1" when a
        // performance ad object is present, and "0" otherwise.
        if (!TextUtils.isEmpty(iFeedBackImgBean.getAdId())) {
            param.putString("ad_id", iFeedBackImgBean.getAdId());
            param.putString("ad_type", (iFeedBackImgBean.getPerformanceAd() == null ? "0" : "1"));
        }

        if(reason != null) {
            param.putString("reason", TextUtils.isEmpty(reasons.toString()) ?
                    activity.getString(R.string.vivo_magazine_feed_back_dislike) : reasons.toString());
        }

        String algoId = feedBackRequestInfo.getAlgoId();
        if (!TextUtils.isEmpty(algoId)) {
            //曝光算法策略ID
            param.putString("algo_id", algoId);
        }

        if (inWallpaperPager) {
            // 从壁纸预览页点击壁纸
            BaseWallpaperInfo currentWallpaper = PreviewState.instance.getCurrentWallpaper();
            // With no current wallpaper, both component fields are reported as -1.
            if (currentWallpaper != null) {
                param.putInt("comp_id", ReportDataConverter.getInstance().getCompId(currentWallpaper.getCollectionBean(), currentWallpaper.isLocalWallpaper()))
                        .putInt("comp_state", ReportDataConverter.getInstance().getCompState(currentWallpaper.isSubscribed()));
            } else {
                param.putInt("comp_id", -1)
                        .putInt("comp_state", -1);
            }

            PreviewState previewState = PreviewState.instance;
            // 当前位置
            param.putInt("position", previewState.getStatus())
                    .putInt("graph_style", previewState.getPageIndex())
                    .putInt("page_position", bundle != null ? bundle.getInt("page_position") : 34);
        } else {
            // 从feed流点击壁纸
            int compId = bundle.getInt("comp_id");
            int compState;
            // Example mapping: compId -1 gives state 2, compId 0 or any other value at or below
            // zero gives -1, and a positive id is looked up for this wallpaper.
            if (compId == -1) {
                compState = 2;
            } else if (compId <= 0) {
                compState = -1;
            } else {
                compState = ReportDataConverter.getInstance().getCompState(AppContextHolder.getApplication(), compId, id);
            }

            param.putInt("comp_id", compId)
                    .putInt("comp_state", compState)
                    .putInt("position", bundle.getInt("position"))
                    .putInt("graph_style", bundle.getInt("graph_style"))
                    .putInt("page_position", bundle.getInt("page_position"));
        }
        // Adds the wallpaper id through the push-parameter helper just before sending.
        PushParamUtils.putPushParam(param, "wpid", id);
        param.report();
    }


    private void reportFeedBackAsync(IFeedBackImgBean iFeedBackImgBean,
                                     PendantAdData adData, String btnName, FeedBackReason reason) {
        // Nothing is reported without a bean and its feedback info. The info is read on the
        // calling thread and captured, and the rest runs on the report thread.
        if (iFeedBackImgBean == null ||
                iFeedBackImgBean.getFeedBackInfo() == null) {
            return;
        }

        FeedBackRequestInfo feedBackRequestInfo = iFeedBackImgBean.getFeedBackInfo();
        ThreadDispatcher.getInstance().postReport(() ->
                reportFeedBack(reason, adData, btnName, iFeedBackImgBean, feedBackRequestInfo));
    }


    private void showFeedBackDialog(IFeedBackImgBean iFeedBackImgBean, PendantAdData adData) {
        if (!allowClickNow()) {
            LogUtils2.debug(TAG, "click too frquently to show again");
            return;
        }
        // Every accepted call builds a new dialog and replaces the stored reference.
        feedBackDialog = ImageFeedBackDialog.newInstance(iFeedBackImgBean.getFeedBackReason(), inWallpaperPager);
        feedBackDialog.setCallback(new ImageFeedBackDialog.FeedBackCallback() {
            @Override
            public void onDismissed() {
                if (callback != null) {
                    callback.onDismiss();
                }
            }

            @Override
            public void onFeedBackSubmitted(FeedBackReason reason, String btnName) {
                // The external callback hears only non-null reasons, but the report is posted for
                // every submission, including a null reason.
                if (callback != null && reason != null) {
                    callback.onFeedbackSelected(reason);
                }
                reportFeedBackAsync(iFeedBackImgBean, adData, btnName, reason);
            }

            @Override
            public void dismiss() {
                // Removal is delegated to dismissDialogFragment, which also clears the stored
                // dialog.
                dismissDialogFragment();
            }
        });
        DialogUtils.showDialogFragment(activity, feedBackDialog);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public void targetImage(IFeedBackImgBean image) {
        if (image == null) {
            LogUtils2.debug(TAG, "targetImage img is null");
            return;
        }
        // Passing null ad data makes the report take the wallpaper path.
        showFeedBackDialog(image, null);
    }


    public void targetAdImage(IFeedBackImgBean adImg, PendantAdData adData) {
        if (adImg == null) {
            LogUtils2.debug(TAG, "targetImage img is null");
            return;
        }

        // If adData is null, this behaves exactly like targetImage.
        showFeedBackDialog(adImg, adData);

    }

}
