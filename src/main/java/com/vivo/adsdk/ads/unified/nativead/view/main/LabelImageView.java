/*
 * Builds a native ad card from a label image view, an image progress view, a bottom bar and a
 * divider line, added to the layout in that order. initView creates the children and forwards the
 * bottom bar's close and feedback events to the inherited close listener. Display-mode changes,
 * label lookup and the feedback controls go to whichever child owns them.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultFeedSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultVideoFeedBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.LabelImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class LabelImageView extends BaseNativeExpressChildView {
    private LabelImageChildView imageMainView;
    private DefaultBottomView defaultBottomView;

    public LabelImageView(Context context, ADModel adModel, int labelLocation, int adWidth, boolean supportControl, int supportMutexandAutoPlay, boolean isNoImageMode, int isDarkMode) {
        // The label location is passed to the base class, and initView later reads it from the
        // inherited labelLocation field.
        super(context, adModel, labelLocation, adWidth, supportControl, supportMutexandAutoPlay, isNoImageMode, isDarkMode);
    }

    @Override
    protected void initView(Context context, ADModel adModel, int adWidth) {
        super.initView(context, adModel, adWidth);

        // The image view is added first, so the progress view and its listener added next follow
        // it in the layout.
        imageMainView = new LabelImageChildView(context, adModel, labelLocation, mediaType, isNoImageMode, mediaSceneType, isDarkMode, adWidth);
        addView(imageMainView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addImageProgressView();
        addImageProgressListener();

        // Scene type 0 selects the feed-scene bar; any other value selects the video-feed bar.
        if (mediaSceneType == 0) {
            defaultBottomView = new DefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new DefaultVideoFeedBottomView(context);
        }

        defaultBottomView.setMediaSceneType(mediaSceneType);
        defaultBottomView.setAdData(adModel);

        // Each callback only forwards to the inherited close listener, read when the event fires.
        // There is no media to release here, and getFeedbackLocation falls back to 0 when no
        // listener is attached.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                }
            }

            @Override
            public void onCustomFeedback(View view) {
                if (closeListener != null) {
                    closeListener.onCustomFeedback(view);
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                return 0;
            }
        });

        // The bar goes after the image and progress views, with the line from addLineView last.
        addView(defaultBottomView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public void changeNoImageMode(boolean noImageMode) {
        if (imageMainView != null) {
            imageMainView.changeNoImageMode(noImageMode);
        }
    }

    @Override
    public void changeDarkMode(boolean darkMode) {
        // The base class state changes first, then the image view and the bar, which also needs
        // the scene type it was built for.
        super.changeDarkMode(darkMode);
        if (imageMainView != null) {
            imageMainView.changeDarkMode(darkMode);
        }

        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(mediaSceneType, darkMode);
        }
    }

    @Override
    public LabelView getLabelView() {
        // The label lives inside the image view, so it is returned from there; the base class
        // answer is used only when the image view is absent.
        if (imageMainView != null) {
            return imageMainView.getLabelView();
        }

        return super.getLabelView();
    }

    @Override
    public View getFeedBackShowView() {
        // No null check here or in getButton, so both need initView to have created the bottom
        // bar.
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public void setCustomFeedback(boolean isCustom) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isCustom);
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }
}
