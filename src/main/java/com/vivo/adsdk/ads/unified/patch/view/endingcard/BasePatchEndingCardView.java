/*
 * Base view for the ending card of a patch ad: it fills the icon, the title and the action button
 * from an ADModel, chosen by ad style. Styles 2, 4, 5 and 6 use the app info, and style 8 uses the
 * RPK app. Styles 1 and 10 use the special text, and only when the first material is a video. The
 * setters record the button and model, which onAttachedToWindow and update later read. While
 * attached, the view observes the ButtonTextObservable singleton. When the package it reports
 * matches the ad's app, the button switches to the open label.
 */
package com.vivo.adsdk.ads.unified.patch.view.endingcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.view.RoundImageView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

public class BasePatchEndingCardView extends FrameLayout implements Observer {
    /**
     * Holds the button most recently passed to one of the three download-text setters. It stays
     * null until one of them runs, and onAttachedToWindow and update both do nothing while it is
     * null.
     */
    private TextView endingCardDownloadTv;
    private ADModel adModel;

    public BasePatchEndingCardView(Context context) {
        this(context, null);
    }

    public BasePatchEndingCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePatchEndingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView getEndingCardDownloadView() {
        return endingCardDownloadTv;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-evaluates the button label on every attach, so a change in install state while
        // detached is reflected. The style branches mirror those used when the data was first set.
        if (endingCardDownloadTv != null && adModel != null) {
            int adStyle = adModel.getAdStyle();
            if (adStyle == 2
                    || adStyle == 4
                    || adStyle == 5
                    || adStyle == 6) {
                setDownloadText(endingCardDownloadTv, adModel);
            } else if (adStyle == 8) {
                setRPKDownloadText(endingCardDownloadTv, adModel);
            } else if (adStyle == 1 || adStyle == 10) {
                ArrayList<ADMaterial> materials = adModel.getMaterials();
                if (materials != null && materials.size() > 0) {
                    ADMaterial material = materials.get(0);
                    if (material != null && material.getVideoFlag()) {
                        setSpecialDownloadText(endingCardDownloadTv, adModel);
                    }
                }
            }
        }
        // Registers after the label refresh. onDetachedFromWindow removes the registration, so a
        // detached card receives no updates.
        ButtonTextObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButtonTextObservable.getInstance().deleteObserver(this);
    }

    public void setDownloadText(TextView endingCardDownloadTv, ADModel adModel) {
        this.endingCardDownloadTv = endingCardDownloadTv;
        this.adModel = adModel;
        if (endingCardDownloadTv != null && adModel != null && adModel.getAppInfo() != null) {
            // Chooses the open label if the app's package is already installed, else the download
            // label.
            String buttonText = CommonHelper.isAppInstalled(getContext(), adModel.getAppInfo().getAppPackage()) ? "立即打开" : "立即下载";
            endingCardDownloadTv.setText(buttonText);
        }
    }

    public void setRPKDownloadText(TextView endingCardDownloadTv, ADModel adModel) {
        this.endingCardDownloadTv = endingCardDownloadTv;
        this.adModel = adModel;
        if (endingCardDownloadTv != null) {
            // Style 8 gets a fixed label, regardless of install state.
            endingCardDownloadTv.setText("秒开");
        }
    }


    public void setSpecialDownloadText(TextView endingCardDownloadTv, ADModel adModel) {
        this.endingCardDownloadTv = endingCardDownloadTv;
        this.adModel = adModel;
        if (endingCardDownloadTv != null) {
            endingCardDownloadTv.setText("查看");
        }
    }

    /**
     * Shows the icon view and hides the special text before the bitmap arrives. Until then, the
     * icon view keeps whatever image it already had.
     */
    public void setRPKRoundImageView(RoundImageView roundImageView, TextView specialTextView, ADModel model) {
        if (roundImageView != null && specialTextView != null && model != null && model.getRpkApp() != null) {
            roundImageView.setVisibility(View.VISIBLE);
            specialTextView.setVisibility(View.GONE);
            String iconUrl = model.getRpkApp().getIconUrl();
            // Fetches and decodes the icon off the UI thread. When a bitmap is returned, it is
            // posted back to this view's thread, wrapped in SafeRunnable, to be set on the image
            // view. A null bitmap leaves the image unchanged.
            ThreadUtils.submitOnExecutor(new Callable<Object>() {
                @Override
                public Object call() {
                    Bitmap bitmap = BitmapUtil.getFitSampleBitmapFromUrl(iconUrl);
                    if (bitmap != null) {
                        post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                roundImageView.setImageBitmap(bitmap);
                            }
                        }));
                    }
                    return null;
                }
            });
        }
    }

    public void setRPKTitleText(TextView titleView, ADModel model) {
        if (titleView != null) {
            titleView.setText(PatchDataProcessUtil.getRPKEndingCardText(model));
        }
    }

    /**
     * Same flow as setRPKRoundImageView, but it reads the icon URL from the app info instead of
     * the RPK app.
     */
    public void setRoundImageView(RoundImageView roundImageView, TextView specialTextView, ADModel model) {
        if (roundImageView != null && specialTextView != null && model != null && model.getAppInfo() != null) {
            roundImageView.setVisibility(View.VISIBLE);
            specialTextView.setVisibility(View.GONE);
            String iconUrl = model.getAppInfo().getIconUrl();
            ThreadUtils.submitOnExecutor(new Callable<Object>() {
                @Override
                public Object call() {
                    Bitmap bitmap = BitmapUtil.getFitSampleBitmapFromUrl(iconUrl);
                    if (bitmap != null) {
                        post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                roundImageView.setImageBitmap(bitmap);
                            }
                        }));
                    }
                    return null;
                }
            });
        }
    }


    /**
     * The reverse of the icon setters: it hides the image and shows the source text. It needs only
     * the two views, and the model is passed through to PatchDataProcessUtil.
     */
    public void setSpecialRoundImageView(RoundImageView roundImageView, TextView specialTextView, ADModel model) {
        if (roundImageView != null && specialTextView != null) {
            roundImageView.setVisibility(View.GONE);
            specialTextView.setVisibility(View.VISIBLE);
            specialTextView.setText(PatchDataProcessUtil.getSourceSpecialText(model));
        }
    }

    public void setTitleText(TextView titleView, ADModel model) {
        if (titleView != null) {
            titleView.setText(PatchDataProcessUtil.getEndingCardText(model));
        }
    }

    public void setSpecialTitleText(TextView titleView, ADModel model) {
        if (titleView != null) {
            titleView.setText(PatchDataProcessUtil.getEndingCardSpecialText(model));
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ButtonTextObservable && arg instanceof String) {
            String callbackPkg = (String) arg;
            if (endingCardDownloadTv != null && adModel != null && adModel.getAppInfo() != null) {
                if (TextUtils.equals(adModel.getAppInfo().getAppPackage(), callbackPkg)) {
                    endingCardDownloadTv.setText("立即打开");
                }
            }
        }
    }
}
