/*
 * Provides the base for the bottom overlay bars of patch ads. Subclasses inflate their own layout,
 * store the ad in mADModel and route their close or feedback control to closeClick. closeClick
 * either hands the click to the host's custom-feedback callback, or builds and shows a
 * PatchFeedbackPopupWindow whose dislike choices are reported and passed on to the CloseListener.
 * While attached, the view observes the shared ButtonTextObservable and lets the subclass retitle
 * its download button when the ad's package is announced. Listeners are plain setters that
 * closeClick reads at click time, so they must be set before the first tap to take effect.
 */
package com.vivo.adsdk.ads.unified.patch.view.shadow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.ads.unified.patch.view.popupwindow.PatchFeedbackPopupWindow;
import com.vivo.adsdk.ads.unified.patch.view.popupwindow.WeakOnDismissListener;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.ReportUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseBottomShadowView extends FrameLayout implements Observer {
    /**
     * A new WeakOnDismissListener wraps this for each popup that closeClick builds. Setting it
     * after a popup exists does not reach that popup.
     */
    private PopupWindowDismissListener mDialogDismissListener;
    /**
     * Holds only the most recent popup, since each closeClick replaces it, so
     * cancelNegativeFeedback can dismiss only that one.
     */
    private PatchFeedbackPopupWindow mPatchFeedbackPopupWindow;
    private CloseListener mCloseListener;
    private FullScreenListener mFullScreenListener;
    protected ADModel mADModel;
    private ShowListener mShowListener;
    /**
     * When true, closeClick skips the built-in popup and the ShowListener and calls
     * CloseListener.onCustomFeedback instead.
     */
    private boolean mIsCustomFeedBack = false;

    public BaseBottomShadowView(Context context) {
        this(context, null);
    }

    public BaseBottomShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBottomShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface CloseListener {
        void onCloseClick();

        void onNotInterestedCloseClick();

        int getFeedbackLocation();

        /**
         * 自定义反馈入口监听
         */
        void onCustomFeedback(View view);
    }

    public interface ShowListener {
        void showFeedbackPop();
    }

    /**
     * Does nothing if no popup was ever created or the last one is already closed.
     */
    public void cancelNegativeFeedback() {
        if (null != mPatchFeedbackPopupWindow && mPatchFeedbackPopupWindow.isShowing()) {
            mPatchFeedbackPopupWindow.dismiss();
        }
    }

    public interface FullScreenListener {
        void onFullScreen(View view);
    }

    /**
     * Keeps its value between calls. In portrait with no CloseListener neither branch in
     * closeClick assigns it, so the previous location is reused, which is 0 before any assignment.
     */
    private int feedbackLocation;

    /**
     * Returns at once on a null ad, which is the case when a subclass's close control is tapped
     * before its setData has run.
     */
    public void closeClick(final ADModel adModel, final View view) {
        if (null == adModel) {
            return;
        }
        if (mIsCustomFeedBack) {
            if (mCloseListener != null) {
                mCloseListener.onCustomFeedback(view);
            }
            return;
        }

        if (null != mShowListener) {
            mShowListener.showFeedbackPop();
        }
        //横屏时反馈弹窗位置固定为0
        if (UIUtil.isLandscapeScreen(getContext())) {
            feedbackLocation = 0;
        } else if (null != mCloseListener) {
            feedbackLocation = mCloseListener.getFeedbackLocation();
        }
        // The popup is anchored on the tapped view and given the empty string and the landscape
        // flag, which is read again here rather than taken from the check above.
        mPatchFeedbackPopupWindow = new PatchFeedbackPopupWindow(
                getContext(), view, feedbackLocation, adModel, "", UIUtil.isLandscapeScreen(getContext()));
        mPatchFeedbackPopupWindow.setOnDismissListener(new WeakOnDismissListener<>(mDialogDismissListener));
        mPatchFeedbackPopupWindow.setDislikeListener(new PatchFeedbackPopupWindow.DislikeListener() {
            @Override
            public void onListener(String id) {
                if (null != mCloseListener) {
                    mCloseListener.onCloseClick();
                }
                // Builds the report body. Every dislike entry whose id occurs as a substring of
                // the selected id is added as id:type, joined by commas. For example, selected
                // "3,7" with entries 3/a and 7/b gives "3:a,7:b". With no list or a null id the
                // body stays empty.
                StringBuilder str = new StringBuilder("");
                List<ADDislikeInfo> infos = adModel.getADDislikeInfos();
                // id --> "id":"type"
                if (infos != null && id != null) {
                    for (int mNumber = 0; mNumber < infos.size(); mNumber++) {
                        ADDislikeInfo info = infos.get(mNumber);
                        if (info != null && id.contains(info.getId())) {
                            // A comma is put before every match except the first.
                            if (str.length() > 0) {
                                str.append(",");
                            }
                            str.append(info.getId());
                            str.append(":");
                            str.append(info.getType());
                        }
                    }
                }
                // Sent even when nothing matched, in which case the body is the empty string.
                ReportUtils.sendDislikeAd(adModel.getDislikeUrl(), str.toString());
                // id --> "name"
                if (infos != null && id != null) {
                    // Unlike the loop above, this one needs exact equality, so a selected id such
                    // as "3,7" records no name here.
                    for (int mNumber = 0; mNumber < infos.size(); mNumber++) {
                        ADDislikeInfo info = infos.get(mNumber);
                        if (info != null && TextUtils.equals(id, info.getId())) {
                            DataReportUtil.clickFeedback(adModel, infos.get(mNumber).getName());
                        }
                    }
                }
            }

            @Override
            public void onNotInterestedListener() {
                // The not-interested click is reported only when a CloseListener is set. Without
                // one the choice has no effect here.
                if (null != mCloseListener) {
                    mCloseListener.onNotInterestedCloseClick();
                    DataReportUtil.clickFeedback(adModel, "不感兴趣");
                }
            }
        });
        mPatchFeedbackPopupWindow.show();
    }

    public void fullScreen(View view) {
        if (null != mFullScreenListener) {
            mFullScreenListener.onFullScreen(view);
        }
    }

    public abstract TextView getDownloadButton();

    public abstract View getFeedBackShowView();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so text that update set earlier is replaced by the default text
        // for mADModel until the next notification for its package.
        if (getDownloadButton() != null && null != mADModel) {
            getDownloadButton().setText(PatchDataProcessUtil.getButtonDefaultText(getContext(), mADModel));
        }
        // Registration lasts only while attached. onDetachedFromWindow removes it, so the shared
        // observable stops calling this view once it leaves the window.
        ButtonTextObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButtonTextObservable.getInstance().deleteObserver(this);
    }

    public void setCloseListener(CloseListener listener) {
        this.mCloseListener = listener;
    }

    public void setCustomFeedback(boolean isCustomFeedback) {
        this.mIsCustomFeedBack = isCustomFeedback;
    }

    public void setDialogDismissListener(PopupWindowDismissListener listener) {
        this.mDialogDismissListener = listener;
    }

    public abstract void setDownloadButtonText(String pkgName);

    public void setFullScreenListener(FullScreenListener listener) {
        this.mFullScreenListener = listener;
    }

    public void setShowListener(ShowListener listener) {
        this.mShowListener = listener;
    }

    @Override
//    when app has been installed ，app_type ad should re setting its 'buttontext'.
    public void update(Observable observable, Object arg) {

        // The argument is taken as a package name. The subclass retitles its button only when that
        // name equals the ad app's package. Nothing happens for other packages, for ads without
        // app info, or before mADModel is set.
        if (observable instanceof ButtonTextObservable) {
            String packageName = (String) arg;
            if (null != mADModel && null != mADModel.getAppInfo() && TextUtils.equals(mADModel.getAppInfo().getAppPackage(), packageName)) {
                setDownloadButtonText(packageName);
            }
        }
    }
}
