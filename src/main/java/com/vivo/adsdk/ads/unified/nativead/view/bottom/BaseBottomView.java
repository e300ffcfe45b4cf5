/*
 * Base class for the bottom bars of native ads. A subclass supplies a layout id, which is inflated
 * into this FrameLayout from inside the constructor, and then binds an ADModel through setAdData.
 * A tap on close goes through closeClick. That call either hands off to the CloseListener's custom
 * feedback or opens a FeedbackPopupWindow, whose choice is reported and passed back to the same
 * listener. While the view is attached to a window it observes the shared ButtonTextObservable,
 * and it re-binds its current ad when that ad's package name is broadcast. Subclasses share
 * adModel, parentView and mediaSceneType.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.ads.unified.nativead.DialogShowListener;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.nativead.view.popupwindow.FeedbackPopupWindow;
import com.vivo.adsdk.ads.unified.nativead.view.popupwindow.WeakOnDismissListener;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.ReportUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseBottomView extends FrameLayout implements Observer {
    /**
     * Ad currently bound; null until a subclass's setAdData stores it, and read by closeClick
     * callers and by update.
     */
    protected ADModel adModel;
    private DialogShowListener dialogShowListener;
    private CloseListener closeListener;
    // 反馈弹窗消失监听
    private PopupWindowDismissListener dialogDismissListener;
    /**
     * Popup from the latest non-custom closeClick; each new close tap replaces it, and
     * cancelNegativeFeedback dismisses it.
     */
    private FeedbackPopupWindow feedbackPopupWindow;
    protected int mediaSceneType;
    protected View parentView;
    /**
     * Re-read from the CloseListener on every non-custom close tap; with no listener it keeps its
     * previous value, 0 at first.
     */
    private int feedbackLocation;
    /**
     * When true, closeClick skips the popup and only calls onCustomFeedback.
     */
    private boolean isCustomFeedBack;

    public BaseBottomView(Context context) {
        this(context, null);
    }

    public BaseBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs before the subclass constructor body, so an overriding initView sees subclass
        // fields still at their defaults. Any subclass field with an explicit initialiser would be
        // reset after initView assigns it.
        initView(context);
    }

    protected abstract int getLayoutId();

    /**
     * 绘制view，和初始化相关数据
     *
     * @param context
     */
    protected void initView(Context context) {
        // Because a non-null root is passed, the layout is attached as a child and the root (this
        // view) is returned, so parentView refers to this view itself.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        parentView = view;
    }

    /**
     * 焕肤
     *
     * @param skinType
     * @param isNight 是否夜间模式
     */
    public abstract void changeDarkMode(int skinType, boolean isNight);

    public void setMediaSceneType(int mediaSceneType) {
        this.mediaSceneType = mediaSceneType;
    }

    public int getMediaSceneType() {
        return mediaSceneType;
    }

    /**
     * 填充数据
     *
     * @param adModel
     */
    public abstract void setAdData(ADModel adModel);

    public void setButton(ADModel adModel) {
    }

    public void buttonClick() {
    }

    /**
     * Does nothing for a null ad, not even a listener callback, so taps made before setAdData are
     * ignored.
     */
    public void closeClick(final ADModel adModel, final View view) {
        if (adModel == null) {
            return;
        }

        if (isCustomFeedBack) {
            if (closeListener != null) {
                closeListener.onCustomFeedback(view);
            }
            return;
        }

        if (closeListener != null) {
            // Asked fresh on every tap, so the listener can change where the popup appears between
            // taps.
            feedbackLocation = closeListener.getFeedbackLocation();
        }

        // The tapped view is handed to the popup along with the location read above.
        feedbackPopupWindow = new FeedbackPopupWindow(getContext(), view, feedbackLocation, adModel, "");
        // The wrapper is built from the listener held right now, so calling
        // setDialogDismissListener later does not affect a popup that is already open.
        feedbackPopupWindow.setOnDismissListener(new WeakOnDismissListener<>(dialogDismissListener));
        feedbackPopupWindow.setDislikeListener(new FeedbackPopupWindow.DislikeListener() {
            @Override
            public void onListener(String id) {
                if (closeListener != null) {
                    // The listener is told about the close before the dislike report is sent.
                    closeListener.onCloseClick();
                }
                StringBuilder adDislikeReason = new StringBuilder();
                String dislikeUrl = adModel.getDislikeUrl();
                List<ADDislikeInfo> adDislikeInfos = adModel.getADDislikeInfos();

                // If there is no dislike config or no id, the reason stays empty and the empty
                // string is still reported.
                if (adDislikeInfos != null && id != null) {
                    for (int i = 0; i < adDislikeInfos.size(); i++) {
                        ADDislikeInfo adDislikeInfo = adDislikeInfos.get(i);
                        if (adDislikeInfo != null) {
                            String appId = adDislikeInfo.getId();
                            // 用户选择项ids是否匹配反馈项配置
                            if (id.contains(appId)) {
                                // A comma goes before each match after the first; for ids a,b,c
                                // with only a chosen it gives "a:type".
                                if (adDislikeReason.length() > 0) {
                                    adDislikeReason.append(",");
                                }
                                adDislikeReason.append(adDislikeInfo.getId())
                                        .append(":")
                                        .append(adDislikeInfo.getType());
                            }
                        }
                    }
                }
                // One report per selection, carrying every matched id:type pair joined by commas.
                ReportUtils.sendDislikeAd(dislikeUrl, adDislikeReason.toString());

                // Unlike the first loop, this one needs the whole selection to equal an info's id,
                // so only an exact match logs a feedback click by name.
                if (adDislikeInfos != null && id != null) {
                    for (int i = 0; i < adDislikeInfos.size(); i++) {
                        ADDislikeInfo adDislikeInfo = adDislikeInfos.get(i);
                        if (adDislikeInfo != null && TextUtils.equals(id, adDislikeInfo.getId())) {
                            DataReportUtil.clickFeedback(adModel, adDislikeInfos.get(i).getName());
                        }
                    }
                }
            }

            @Override
            public void onNotInterestedListener() {
                // The not-interested path only notifies the listener; no dislike report is sent
                // from here.
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                }
            }
        });
        feedbackPopupWindow.show();
    }

    public abstract TextView getButton();

    public abstract View getFeedBackShowView();

    /**
     * Safe to call before any popup has shown, and does nothing if the popup is already gone.
     */
    public void cancelNegativeFeedback() {
        if (feedbackPopupWindow != null && feedbackPopupWindow.isShowing()) {
            feedbackPopupWindow.dismiss();
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setDialogShowListener(DialogShowListener dialogShowListener) {
        this.dialogShowListener = dialogShowListener;
    }

    public abstract void setDownloadButtonText(String str);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach so that only on-screen bars react to broadcasts;
        // the two calls must stay paired.
        ButtonTextObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButtonTextObservable.getInstance().deleteObserver(this);
    }

    /**
     * 下载按钮回调
     *
     * @param o
     * @param arg
     */
    @Override
    public void update(Observable o, Object arg) {
        // Re-binds only when the broadcast package equals the current ad's package, so that
        // setAdData can refresh the button text; any other argument is ignored.
        if (o instanceof ButtonTextObservable) {
            if (arg instanceof String) {
                String pkg = (String) arg;
                if (adModel != null && adModel.getAppInfo() != null
                        && TextUtils.equals(adModel.getAppInfo().getAppPackage(), pkg)) {
                    setAdData(adModel);
                }
            }
        }
    }

    /**
     * 设置是否使用自定义反馈
     */
    public void setCustomFeedback(boolean isVisible) {
        this.isCustomFeedBack = isVisible;
    }


    /**
     * Callbacks for the close and feedback flow; getFeedbackLocation is queried on each non-custom
     * close tap.
     */
    public interface CloseListener {
        /**
         * 点击closebtn回调
         */
        void onCloseClick();

        /**
         * 点击不感兴趣回调
         */
        void onNotInterestedCloseClick();

        /**
         * 自定义反馈回调
         */
        void onCustomFeedback(View view);

        /**
         * 获取反馈弹窗位置回调
         */
        int getFeedbackLocation();
    }

    /**
     * Must be set before closeClick for that popup to use it.
     */
    public void setDialogDismissListener(PopupWindowDismissListener dialogDismissListener) {
        this.dialogDismissListener = dialogDismissListener;
    }

}
