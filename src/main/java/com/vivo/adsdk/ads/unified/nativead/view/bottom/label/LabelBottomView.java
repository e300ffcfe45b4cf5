/*
 * Builds an ad's bottom bar from a label view stacked with a default bottom view, and forwards
 * nearly every call to the default bottom view. initView looks up the label view, the default
 * bottom view and the label strip, and the other methods use them after that. setAdData decides
 * whether the labels show before passing the model on, and changeDarkMode recolors all three
 * parts. Subclasses supply only the layout id, so that layout must contain labelView,
 * defaultBottomView and ll_label.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

/*
  底部视图：标签视图 + 默认底部视图
 */
public abstract class LabelBottomView extends BaseBottomView {
    /**
     * Set in initView, so getLabelView returns null before initView has run.
     */
    private LabelView labelview;
    private DefaultBottomView defaultBottomView;
    private LinearLayout mLabelLayout;


    public LabelBottomView(Context context) {
        this(context, null);
    }

    public LabelBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public TextView getButton() {
        // Unlike setButton, this has no null check, so it is valid only after initView has found
        // the default bottom view.
        return defaultBottomView.getButton();
    }

    @Override
    public void setButton(ADModel mADModle) {
        if (defaultBottomView != null) {
            defaultBottomView.setButton(mADModle);
        }
    }

    public LabelView getLabelView() {
        return labelview;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The label view and default bottom view are looked up in parentView, a base-class field,
        // while the label strip below is looked up on this view itself.
        labelview = parentView.findViewById(R.id.labelView);
        defaultBottomView = parentView.findViewById(R.id.defaultBottomView);
        mLabelLayout = findViewById(R.id.ll_label);
    }

    @Override
    public void setDownloadButtonText(String text) {
        if (defaultBottomView != null) {
            defaultBottomView.setDownloadButtonText(text);
        }
    }

    @Override
    public void setAdData(ADModel mADModle) {
        // When DataProcessUtil.showLabelView rejects the model, the labels are hidden. The default
        // bottom view still receives the model in both cases.
        if (DataProcessUtil.showLabelView(mADModle)) {
            labelview.setVisibility(View.VISIBLE);
            // Stays null when the model has no style info, so setLabelData is then called with a
            // null list.
            List<String> data = null;
            if (mADModle.getStyleInfo() != null) {
                data = mADModle.getStyleInfo().getLabelList();
            }
            labelview.setLabelData(data, true);
        } else {
            labelview.setVisibility(View.GONE);
        }
        defaultBottomView.setAdData(mADModle);
    }

    @Override
    public void setCloseListener(final CloseListener listener) {
        // Wraps the caller's listener so that a null listener may be passed. The clicks and custom
        // feedback then do nothing, and getFeedbackLocation reports 0.
        defaultBottomView.setCloseListener(new CloseListener() {
            @Override
            public void onNotInterestedCloseClick() {
                if (listener != null) {
                    listener.onNotInterestedCloseClick();
                }
            }

            @Override
            public void onCloseClick() {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }

            @Override
            public int getFeedbackLocation() {
                return listener != null ? listener.getFeedbackLocation() : 0;
            }
            @Override
            public void onCustomFeedback(View view) {
                if (listener != null) {
                    listener.onCustomFeedback(view);
                }
            }
        });
    }

    @Override
    public View getFeedBackShowView() {
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isCustomFeedback);
        }
    }

    @Override
    public void changeDarkMode(int model, boolean changeDark) {
        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(model,changeDark);
        }
        // The label strip's background changes only for model 1: changeDark picks the night color,
        // and otherwise the day color is used. The default and label views get the call for every
        // model.
        if (mLabelLayout != null && model == 1) {
            if (changeDark) {
                mLabelLayout.setBackgroundResource(R.color.vivo_feed_ad_bottom_view_background_night);
            } else {
                mLabelLayout.setBackgroundResource(R.color.vivo_feed_ad_bottom_view_background);
            }
        }
        if (labelview != null) {
            labelview.changeDarkMode(model, changeDark);
        }

    }
}
