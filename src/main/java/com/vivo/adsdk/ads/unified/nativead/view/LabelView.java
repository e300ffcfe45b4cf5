/*
 * Builds a horizontal row of single-line tag labels from a list of strings and keeps them in
 * mLabelViews so they can be restyled later. setLabelData rebuilds the row on every call. It sets
 * margins and width limits by whether there is one label or several, and chooses colours by
 * whether the row sits at the bottom. changeDarkMode then restyles the labels that already exist.
 */
package com.vivo.adsdk.ads.unified.nativead.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelView extends LinearLayout {

    /**
     * Holds the same TextViews that setLabelData adds as children, in order. It is cleared
     * together with the children on each rebuild.
     */
    private final List<TextView> mLabelViews = new ArrayList<>();

    /**
     * Set by the three-argument constructor, which the other constructors reach, and used to
     * create the labels.
     */
    private Context context;

    public LabelView(Context context) {
        this(context, null);
    }

    public void setLabelData(List<String> labelList) {
        setLabelData(labelList, false);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Old labels are removed first, so a null or empty list leaves the row empty.
     */
    public void setLabelData(List<String> labelList, boolean isBottom) {
        mLabelViews.clear();
        removeAllViews();

        if (labelList == null || labelList.size() == 0) {
            return;
        }

        for (String tag : labelList) {
            TextView lableView = new TextView(context);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A lone label gets a 16 dp right margin and up to 10 ems. With several labels, each
            // gets 6 dp and up to 6 ems.
            if (labelList.size() == 1) {
                layoutParams.rightMargin = DensityUtils.dp2px(context, 16);
            } else {
                layoutParams.rightMargin = DensityUtils.dp2px(context, 6);
            }
            lableView.setIncludeFontPadding(false);
            lableView.setLayoutParams(layoutParams);
            lableView.setText(tag);
            lableView.setPadding(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 4));
            // Bottom labels use translucent white text on their own background, and the others use
            // opaque white.
            if(isBottom){
                lableView.setBackgroundResource(R.drawable.vivo_ad_labe_bottoml_drawable);
                lableView.setTextColor(Color.parseColor("#B8FFFFFF"));
            }else{
                lableView.setBackgroundResource(R.drawable.vivo_ad_label_drawable);
                lableView.setTextColor(Color.parseColor("#FFFFFF"));
            }
            if (labelList.size() == 1) {
                lableView.setMaxEms(10);
            } else {
                lableView.setMaxEms(6);
            }

            // Text beyond the em limit is cut to one line that ends in an ellipsis.
            lableView.setSingleLine();
            lableView.setEllipsize(TextUtils.TruncateAt.END);
            lableView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            this.addView(lableView, layoutParams);
            mLabelViews.add(lableView);
        }
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        setOrientation(HORIZONTAL);
    }

    /**
     * Acts only when dayOrNight is 1, and any other value leaves the labels unchanged.
     * isNoImageOrDismiss picks the night background and colour, otherwise the day ones. Of the two
     * text colour calls, the resource colour is the one that stays.
     */
    public void changeDarkMode(int dayOrNight, boolean isNoImageOrDismiss) {
        if (mLabelViews.isEmpty()) {
            return;
        }
        for (TextView labelView : mLabelViews) {
            if (dayOrNight == 1) {
                if (isNoImageOrDismiss) {
                    labelView.setBackgroundResource(R.drawable.vivo_ad_labe_bottoml_drawable_night);
                    labelView.setTextColor(Color.parseColor("#B8FFFFFF"));
                    labelView.setTextColor(getResources().getColor(R.color.vivo_feed_ad_tag_line_color_night));
                    continue;
                }
                labelView.setBackgroundResource(R.drawable.vivo_ad_labe_bottoml_drawable_day);
                labelView.setTextColor(Color.parseColor("#B8FFFFFF"));
                labelView.setTextColor(getResources().getColor(R.color.vivo_feed_ad_tag_line_color));
            }
        }
    }

}
