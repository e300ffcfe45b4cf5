/*
 * Inflates the recall guide layout into itself and keeps its single text view, through which the
 * guide text is set and read. Construction resets night mode, then applies 6dp top and 14dp bottom
 * padding before inflating.
 */
package com.vivo.magazine.classloader.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.classloader.R;

public class DrameLinGuideView extends FrameLayout {
    private static final String TAG = "DrameLinGuideView";
    private TextView mGuideTextView;

    public DrameLinGuideView(Context context) {
        this(context, null);
    }

    public DrameLinGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrameLinGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private int getAdjustPaddingBottom() {
        return DensityUtil.dpToPx(getContext(), 14.0f);
    }

    /**
     * The layout is inflated with attachToRoot true, so findViewById searches the children just
     * added; mGuideTextView must be found here because setText and getGuideText use it without a
     * null check.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        NightModeUtil.resetNightMode(this);
        setPadding(0, DensityUtil.dpToPx(context, 6.0f), 0, getAdjustPaddingBottom());
        mGuideTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.vivo_magazine_recall_lock_guide_view, this, true).findViewById(R.id.guide_text);
    }

    public String getGuideText() {
        // String.valueOf turns the CharSequence from the TextView into a plain String for callers
        // such as the controller's getGuideText.
        return String.valueOf(mGuideTextView.getText());
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void setText(String text) {
        mGuideTextView.setText(text);
    }
}
