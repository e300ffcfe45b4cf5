/*
 * Renders a full-width rounded ProgressButton for an immersive ad and drives it from download
 * events. setADModel stores the model and, for download-style ads, creates one
 * AdDownloadButtonManager bound to this view, which is attached and detached with the window.
 * initButton then builds the button and picks its label. Progress, state and text updates arrive
 * through changeProgress, setProgress, setState and setContent, each forwarded to the
 * ProgressButton.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdButtonInfo;
import com.vivo.adsdk.common.util.ActivationDataUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.themeicon.ThemeIconProxy;

public class ImmersiveDownloadButton2 extends  ImmersiveDownloadButton{
    /**
     * Last model given to setADModel; initButton reads it, so setADModel has to run before
     * initButton for the activation check to see the model.
     */
    private ADModel adModel;
    /**
     * Created on the first download-style model and reused for every later model.
     */
    private AdDownloadButtonManager downloadPresenter;
    /**
     * Null until initButton runs; setContent calls it without a null check, so initButton must
     * come first.
     */
    private ProgressButton progressButton;
    public ImmersiveDownloadButton2(Context context) {
        super(context);
    }

    public void initButton(AdButtonInfo adButtonInfo) {
        // Height 42dp and full parent width less 24dp margins on each side, centred both ways.
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(),
                42));
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 24);
        buttonLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 24);

        progressButton = new ProgressButton(getContext(), null);
        progressButton.setBackgroundColor(Color.parseColor("#5077FF"));
        // Only the third-alpha background colour follows dark mode; the other colours are fixed.
        if (Utils.isDark(getContext())) {
            progressButton.setBackgroundThirdAlphaColor(Color.parseColor("#131D3D"));
        } else {
            progressButton.setBackgroundThirdAlphaColor(Color.parseColor("#EAEFFF"));
        }
        progressButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        progressButton.setPreTextColor(Color.parseColor("#FFFFFFFF"));
        progressButton.setNextTextColor(Color.parseColor("#5077FF"));
        progressButton.setProgressTextColor(Color.parseColor("#5077FF"));
        progressButton.setTextCoverColor(Color.parseColor("#FFFFFFFF"));
        // The 21dp base radius is first passed through the theme's fillet radius, then converted
        // to pixels.
        progressButton.setButtonRadius(DensityUtils.dp2px(getContext(), ThemeIconProxy.getInstance().getFilletRadius(21)));
        progressButton.setBackgroundStrokeWidth(0);

        addView(progressButton, buttonLayoutParams);

        // With an activation dialog and the app not installed, the fixed download-and-open label
        // wins; otherwise the ad's own text is used, and empty text keeps the button's default
        // label.
        if (ActivationDataUtil.hasActivationDialog(adModel)) {
            String adpackage = adModel.getAppInfo() != null ?
                    adModel.getAppInfo().getAppPackage(): "";
            boolean appInstalled = CommonHelper.isAppInstalled(getContext(), adpackage);
            if (!appInstalled) {
                progressButton.setCurrentText("下载并打开");
            } else {
                if (!TextUtils.isEmpty(adButtonInfo.getText())) {
                    progressButton.setCurrentText(adButtonInfo.getText());
                }
            }
        } else {
            if (!TextUtils.isEmpty(adButtonInfo.getText())) {
                progressButton.setCurrentText(adButtonInfo.getText());
            }
        }
    }

    @Override
    public void changeProgress(float p){
        if(progressButton != null){
            progressButton.setDownloadProgress(p);
        }
    }

    @Override
    public boolean isAdWebDownloadButton() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (downloadPresenter != null) {
            downloadPresenter.attach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (downloadPresenter != null) {
            downloadPresenter.detach();
        }
    }

    @Override
    public  void setADModel(ADModel adModel,int dragRate) {
        this.adModel = adModel;
        // A null model is still stored, and visibility is left as it was.
        if (adModel == null) {
            return;
        }
        String adpackage = adModel.getAppInfo() != null ?
                adModel.getAppInfo().getAppPackage() : null;
        int adStyle = this.adModel.getAdStyle();
        // only these ad styles show the download button
        if(adStyle == 2 ||
                adStyle == 5 ||
                adStyle == 6 ||
                adStyle == 4){
            if (downloadPresenter == null) {
                // The package comes from the model that first created the manager, because later
                // calls reuse it.
                downloadPresenter = new AdDownloadButtonManager(adpackage, this, 3);
            }
            // Rebinding on each call makes the reused manager follow the newest model.
            downloadPresenter.bindAd(this.adModel, dragRate);
            setVisibility(VISIBLE);
        }else {
            // A later model with a download style makes the view visible again.
            setVisibility(GONE);
        }
    }

    @Override
    public void setContent(String text) {
        progressButton.setCurrentText(text);
    }

    @Override
    public void setProgress(float progress) {
        if (progressButton == null) {
            return;
        }
        progressButton.setProgress(progress);
    }

    @Override
    public void setState(int status) {
        if (progressButton == null)
            return;
        // Status 3 shows downloading, 4 paused and 1 idle; any other value leaves the button
        // unchanged.
        if (status == 3) {
            progressButton.showDownloading();
        } else if (status == 4) {
            progressButton.showPaused();
        } else if(status == 1){
            progressButton.showIdle();
        }
    }
}
