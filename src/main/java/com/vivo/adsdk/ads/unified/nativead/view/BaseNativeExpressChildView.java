/*
 * Every constructor ends in init, which stores the model and mode flags and only then calls
 * initView; the two constructors that take labelLocation set it before init. A template that wants
 * the image countdown calls addImageProgressView before addImageProgressListener, because the
 * wiring does nothing unless mProgressBar is an ImageProgressBar. The accessors for the button,
 * labels, ending card and video return null, false or 0 here, so callers get those values from
 * templates that leave them alone. destroy stops the countdown first and then drops every child
 * view.
 */
package com.vivo.adsdk.ads.unified.nativead.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ImagePlayListener;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

/**
 * Base of the native express ad templates: a vertical column that a template fills in initView
 * (image or video body, image progress bar, bottom bar, divider line). The constructor stores the
 * mode fields before it calls initView, so a template reads them there. The hooks NativeExpressView
 * forwards (pause, resume, dark mode, no-image mode, animations) do nothing unless a template
 * overrides them.
 */
public abstract class BaseNativeExpressChildView extends LinearLayout {
    protected ADModel adModel;
    protected boolean isNoImageMode;
    protected boolean isDarkMode;
    /**
     * True only through the constructors that take isMediaControl; the other constructors pass
     * false.
     */
    protected boolean isMediaControl;
    /**
     * Stays 0 for the two shortest constructors, which pass no media type.
     */
    protected int mediaType;
    protected int mediaSceneType;
    /**
     * Set only by the constructors that take labelLocation, before init runs; it is 0 otherwise.
     */
    protected int labelLocation;
    protected BaseBottomView.CloseListener closeListener;
    protected MediaListener mediaListener;
    /**
     * Read when the countdown ends, not when addImageProgressListener runs, so a listener set
     * after the wiring still gets the completion.
     */
    protected ImagePlayListener imagePlayListener;
    /**
     * Null until addImageProgressView runs; a template may put a plain ProgressBar here, and then
     * the countdown wiring and destroyNotRemoveView skip it.
     */
    protected ProgressBar mProgressBar;
    /**
     * Null until addLineView runs, so a dark-mode change before then recolours nothing.
     */
    private View lineView;

    public BaseNativeExpressChildView(Context context, ADModel adModel, boolean isNoImageMode, int mediaSceneType,
                                      boolean isDarkMode, int style) {
        // Passes isMediaControl false and mediaType 0 to the full constructor.
        this(context, adModel, false, 0, isNoImageMode, mediaSceneType, isDarkMode, style);
    }

    public BaseNativeExpressChildView(Context context, ADModel adModel, boolean isNoImageMode, int mediaSceneType,
                                      boolean isDarkMode, int style, boolean isMediaControl) {
        // Same as above, but keeps the caller's isMediaControl.
        this(context, adModel, isMediaControl, 0, isNoImageMode, mediaSceneType, isDarkMode, style);
    }

    public BaseNativeExpressChildView(Context context, ADModel adModel, int labelLocation, int mediaType, boolean isNoImageMode,
                                      int mediaSceneType, boolean isDarkMode, int style) {
        super(context);
        // Assigned before init, so the value is already set when initView builds the template.
        this.labelLocation = labelLocation;
        init(context, adModel, false, mediaType, isNoImageMode, mediaSceneType, isDarkMode, style);
    }

    public BaseNativeExpressChildView(Context context, ADModel adModel, boolean isMediaControl, int mediaType, boolean isNoImageMode,
                                      int mediaSceneType, boolean isDarkMode, int style) {
        super(context);
        init(context, adModel, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, style);
    }

    public BaseNativeExpressChildView(Context context, ADModel adModel, int ratio, boolean isMediaControl, int mediaType,
                                      boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int labelLocation) {
        super(context);
        this.labelLocation = labelLocation;
        init(context, adModel, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, labelLocation);
    }

    private void init(Context context, ADModel adModel, boolean isMediaControl, int mediaType, boolean isNoImageMode,
                      int mediaSceneType, boolean isDarkMode, int style) {
        this.adModel = adModel;
        this.isMediaControl = isMediaControl;
        this.mediaType = mediaType;
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        // Called last, so every field set above is ready when a template builds its views.
        initView(context, adModel, style);
    }

    /**
     * Templates add their views here, after calling this first.
     */
    protected void initView(Context context, ADModel adModel, int style) {
        setOrientation(VERTICAL);
    }

    /**
     * The image countdown bar: hidden until the countdown starts, it runs for the ad's picture
     * skip time.
     */
    protected void addImageProgressView() {
        ImageProgressBar progressBar = new ImageProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // The bar's scale is 0 to 100 whatever the picture skip time is.
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        progressBar.setData(DataProcessUtil.getPictureSkipTime(adModel));
        mProgressBar = progressBar;
        // Full width and 2dp tall; addView appends it below whatever the template added before.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 2)));
    }

    /**
     * The countdown's progress moves the bar, and its end goes to the image play listener set at
     * that time.
     */
    protected void addImageProgressListener() {
        // Does nothing when addImageProgressView has not run, or when mProgressBar holds another
        // kind of bar.
        if (!(mProgressBar instanceof ImageProgressBar)) {
            return;
        }
        final ImageProgressBar progressBar = (ImageProgressBar) mProgressBar;
        // Each progress call the countdown makes is forwarded straight to the bar.
        progressBar.setProgressListener(new PlayProgressListener() {
            @Override
            public void setProgress(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void setSecondaryProgress(int progress) {
                progressBar.setSecondaryProgress(progress);
            }

            @Override
            public void setVisibility(int visibility) {
                progressBar.setVisibility(visibility);
            }
        });
        progressBar.setImagePlayListener(new ImagePlayListener() {
            @Override
            public void onImageCompletion() {
                if (imagePlayListener != null) {
                    imagePlayListener.onImageCompletion();
                }
            }
        });
    }

    /**
     * The divider below the ad, coloured for the current mode.
     */
    protected void addLineView() {
        lineView = new View(getContext());
        // A 0.67dp hairline, placed 12dp below the view above it.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 0.67f));
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 12);
        addView(lineView, layoutParams);
        // Coloured right away, so a view built in dark mode starts with the dark line colour.
        setLineColor();
    }

    private void setLineColor() {
        // Guards templates that never added a divider, and calls made before addLineView.
        if (lineView != null) {
            lineView.setBackgroundColor(getResources().getColor(isDarkMode
                    ? R.color.vivo_ad_list_dark_mode_bottom_line : R.color.vivo_ad_list_bottom_line));
        }
    }

    public void changeDarkMode(boolean isDarkMode) {
        // The field is updated even when there is no line, so later reads see the current mode.
        this.isDarkMode = isDarkMode;
        setLineColor();
    }

    public void changeNoImageMode(boolean isNoImageMode) {
        // Only records the mode; nothing is redrawn in this class.
        this.isNoImageMode = isNoImageMode;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setImagePlayListener(ImagePlayListener imagePlayListener) {
        this.imagePlayListener = imagePlayListener;
    }

    /**
     * This accessor and the ones below return null, false or 0 unless a template overrides them.
     */
    public View getFeedBackShowView() {
        return null;
    }

    public TextView getButton() {
        return null;
    }

    public View getDownloadView() {
        return null;
    }

    public boolean getIsBigDownloadButton() {
        return false;
    }

    public LabelView getLabelView() {
        return null;
    }

    public PointDescriptionView getDescriptionView() {
        return null;
    }

    public View getEndingCardView() {
        return null;
    }

    public TextView getEndingCardDownloadView() {
        return null;
    }

    public boolean isEndingCardView() {
        return false;
    }

    public ViewGroup getBiddingVideoView() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getTemplateType() {
        return 0;
    }

    /**
     * This method and the hooks below up to resume do nothing in this class.
     */
    public void cancelNegativeFeedback() {
    }

    public void setCustomFeedback(boolean isCustomFeedback) {
    }

    public void setIsCustomFeedbackShow(boolean isShow) {
    }

    public void showNetworkTrafficTips() {
    }

    public void highlightDisappearsReport(long showDuration, long viewProportion, long screenProportion) {
    }

    public void prepare() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        // Stops the countdown while its bar is still attached; removeAllViews then drops the bar,
        // the divider and the template's views.
        destroyNotRemoveView();
        removeAllViews();
    }

    /**
     * Stops the image countdown; templates with a player release it too.
     */
    public void destroyNotRemoveView() {
        // The instanceof check is also false for a null bar, so destroying before
        // addImageProgressView is harmless.
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).destroy();
        }
    }

    public void startAnimation() {
    }

    public void cancelAnimation() {
    }

    /**
     * Returns false here, reporting that no animation started.
     */
    public boolean playAnimation() {
        return false;
    }

    public void pauseAnimation() {
    }

    public void resumeAnimation() {
    }

    public void cancelLabelAnimation() {
    }
}
