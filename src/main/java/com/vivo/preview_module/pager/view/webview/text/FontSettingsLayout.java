/*
 * Builds a font-size panel: a summary label, two end icons and a gear seek bar whose tick levels
 * index a string array of size names. The constructor inflates one of two layouts depending on the
 * ROM version, adds a newly created gear seek bar to the seek bar container, and sets its tick
 * count from FontScaleUtils.getFontScales(). Level changes reported by the seek bar update the
 * summary text and announcement, then go to the FontAdjustListener. Clicks on the end icons jump
 * to the first or last level, and the close button notifies the listener.
 */
package com.vivo.preview_module.pager.view.webview.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;
import com.torviria.widget.vgearseekbar.TickLabelFormatter;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.FontScaleUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.preview_module.R;

public class FontSettingsLayout extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "FontSettingsLayout";
    private ImageView mDrawableEnd;
    private ImageView mDrawableStart;
    private VGearSeekbarCompat mGearSeekBar;
    private TextView mSummaryView;
    private FontAdjustListener mFontAdjustListener;
    /**
     * Loaded once in the constructor and indexed by tick level for the summary text, the talkback
     * tick labels and the seek bar's node description.
     */
    private final String[] mSummaryStrings;
    private static final int VSEEKBAR_PROGRRSS_MIN = 0;
    /**
     * On Android 11 and later the inner progress bar spans 0 to 10000 and tick levels are read
     * back through the gear seek bar. Older versions use a range of 0 to the tick count minus one and treat
     * raw progress as the level.
     */
    private static final int VSEEKBAR_PROGRRSS_MAX = 10000;
    /**
     * Chooses which layout is inflated and whether the title and close-button header is wired.
     */
    private boolean mIsOS14;

    public FontSettingsLayout(Context context) {
        this(context, null);
    }

    public FontSettingsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSettingsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FontSettingsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The root view also routes clicks to onClick, which ignores any id it does not match.
        setOnClickListener(this);
        // Assigned before applyAttrs because the callbacks installed there index into this array.
        mSummaryStrings = getResources().getStringArray(R.array.vivo_magazine_font_setting_menu_item);
        applyAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The styleable is used only to let attribute index 3 override the layout resource chosen
        // below.
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.android.internal.R.styleable.Preference);

        mIsOS14 = BuildFeatures.isRomAtLeast14();
        int layoutId = mIsOS14 ? R.layout.font_size_adjust_layout_os14 : R.layout.font_size_adjust_layout;
        View layout =
                inflate(context, attributes.getResourceId
                        (3, layoutId), null);
        addView(layout);
        if (!mIsOS14) {
            // Only the older layout's header is set up here; the OS14 layout gets no title or
            // close-button wiring.
            fontSettingHead(context);
        }
        // Recycled once the single attribute read is done; the views below are found in the
        // inflated layout, not the TypedArray.
        attributes.recycle();

        mSummaryView = findViewById(android.R.id.summary);
        // Sets the variable font weight axis to 600 so the summary renders semi-bold.
        mSummaryView.setFontVariationSettings("'wght' 600");
        mDrawableStart = findViewById(R.id.drawable_start);
        mDrawableEnd = findViewById(R.id.drawable_end);
        AccessibilityUtils.setTextAccessibilityDescription(mDrawableStart, getResources()
                .getString(R.string.vivo_magazine_talkback_msg_set_font_size_min));
        AccessibilityUtils.setTextAccessibilityDescription(mDrawableEnd, getResources()
                .getString(R.string.vivo_magazine_talkback_msg_set_font_size_max));
        // The inflated layout must contain a FrameLayout with this id, or the cast or the later
        // addView fails.
        ViewGroup viewGroup = (FrameLayout) findViewById(R.id.seek_bar_container);
        mDrawableStart.setOnClickListener(this);

        mDrawableEnd.setOnClickListener(this);
        mGearSeekBar = new VGearSeekbarCompat(context);
        mGearSeekBar.init(true);
        mGearSeekBar.enableFollowSystemColor(true);
        // Talkback label for a level is its size name, or the bare number when the level has no
        // entry. Example: level 7 with five names reads "7".
        mGearSeekBar.setSeekbarTalkbackCallback(new TickLabelFormatter() {
            @Override
            public String getTickLabel(int level) {
                String result = String.valueOf(level);
                try {
                    result = mSummaryStrings[level];
                } catch (Exception e) {
                    // level outside the summary list: announce the number itself
                }
                return result;
            }
        });
        viewGroup.addView(mGearSeekBar);
        initGearSeekbarListener(context);
        // In night mode both icons are tinted with SRC_ATOP: ROM 16 and later use a color
        // resource, older ROMs use white.
        if (NightModeUtil.isNightModeUsed(getContext())) {
            int textColor = BuildFeatures.isRomAtLeast16() ? getResources()
                    .getColor(R.color.vivo_magazine_list_text_color_os6) : Color.WHITE;
            mDrawableStart.getDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            mDrawableEnd.getDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }
        float[] defaultFontValues = FontScaleUtils.getFontScales();
        // With no scales, the tick count and progress range stay at the seek bar's defaults, and
        // the icon clicks do nothing.
        if (defaultFontValues != null && defaultFontValues.length > 0) {
            mGearSeekBar.setTickCount(defaultFontValues.length);
            ProgressBar bar = mGearSeekBar.getProgressBar();
            bar.setMin(VSEEKBAR_PROGRRSS_MIN);
            if (BuildFeatures.isAtLeastAndroid11()) {
                bar.setMax(VSEEKBAR_PROGRRSS_MAX);
            } else {
                // Example: with 5 scales the range is 0 to 4.
                bar.setMax(defaultFontValues.length - 1);
            }

        }

    }

    /**
     * The title view is optional, but the close button must exist in the layout, because its
     * listener is set without a null check.
     */
    private void fontSettingHead(Context context) {
        TextView titleView = findViewById(R.id.title);
        if (titleView != null) {
            titleView.setFontVariationSettings("'wght' 600");
        }
        View closeBtn = findViewById(R.id.adjustFontClose);
        AccessibilityUtils.setTextAccessibilityDescription(closeBtn, context.getString(R.string.vivo_magazine_talkback_close));
        closeBtn.setOnClickListener(this);
    }

    /**
     * The node description joins the size name for the current level, a pause string and the
     * progress hint. The level is not clamped here, so it must be within the array.
     */
    private void initGearSeekbarListener(Context context) {
        ViewCompat.setAccessibilityDelegate(mGearSeekBar, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host
                    , AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                int progress = mGearSeekBar.getCurrentTickLevel();
                String description = mSummaryStrings[progress] +
                        context.getString(R.string.vivo_magazine_talkback_pause) +
                        context.getString(R.string.vivo_magazine_talkback_msg_set_font_size_progress);
                info.setContentDescription(description);
            }
        });
        mGearSeekBar.setOnSeekBarChangeListener(new VGearSeekbarCompat.GearChangeListener() {
            @Override
            public void onStartTrackingTouch(VGearSeekbarCompat vGearSeekbar) {

            }

            @Override
            public void onProgressChanged(VGearSeekbarCompat vGearSeekbar, int currentTickLevel, boolean fromUser) {
                int progress;
                // On Android 11 and later the level is read back from the seek bar instead of
                // trusting the callback argument; older versions use the argument as the level.
                // The log prints both values.
                if (BuildFeatures.isAtLeastAndroid11()) {
                    progress = mGearSeekBar.getCurrentTickLevel();
                } else {
                    progress = currentTickLevel;
                }
                LogUtils.info(TAG, "onProgressChanged: currentTickLevel=" + progress + " progress " + currentTickLevel);
                // The summary is updated before the listener hears of the change.
                FontSettingsLayout.this.setSummaryText(progress);
                if (mFontAdjustListener != null) {
                    mFontAdjustListener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStopTrackingTouch(VGearSeekbarCompat vGearSeekbar) {

            }
        });
    }

    /**
     * Android 11 and later set the level through the gear API. Older versions write the level as
     * raw progress, which works because their range is 0 to tick count minus one. The summary then
     * receives the unclamped level.
     */
    private void setCurrentTickLevel(int currentTickLevel) {
        if (BuildFeatures.isAtLeastAndroid11()) {
            mGearSeekBar.setCurrentTickLevel(currentTickLevel);
        } else {
            mGearSeekBar.getProgressBar().setProgress(currentTickLevel);
        }
        setSummaryText(currentTickLevel);
    }

    /**
     * Clamps the index into the array, which must not be empty. Example: with 5 names, 9 becomes 4
     * and -2 becomes 0. The label text, its content description and a talkback announcement all
     * get the same name.
     */
    private void setSummaryText(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress >= mSummaryStrings.length) {
            progress = mSummaryStrings.length - 1;
        }
        mSummaryView.setText(mSummaryStrings[progress]);
        mSummaryView.setContentDescription(mSummaryStrings[progress]);
        mSummaryView.announceForAccessibility(mSummaryStrings[progress]);
    }

    /**
     * Returns the tick level, not the raw progress value, so it works with either progress range.
     */
    public int getProgress() {
        return mGearSeekBar.getCurrentTickLevel();
    }

    public View getSeekBar() {
        return mGearSeekBar;
    }

    /**
     * Close only notifies the listener. The start icon moves to level 0 and the end icon to the
     * last level (4 when there are five scales). Both icon moves happen only when scales exist.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.adjustFontClose) {
            if (mFontAdjustListener != null) {
                mFontAdjustListener.onClose();
            }
        } else if (id == R.id.drawable_start) {
            float[] defaultFontValues = FontScaleUtils.getFontScales();
            if (defaultFontValues != null && defaultFontValues.length > 0) {
                setProgress(VSEEKBAR_PROGRRSS_MIN);
            }
        } else if (id == R.id.drawable_end) {
            float[] defaultFontValues = FontScaleUtils.getFontScales();
            if (defaultFontValues != null && defaultFontValues.length > 0) {
                setProgress(defaultFontValues.length - 1);
            }
        }
    }

    public void setDrawableEnd(int res) {
        mDrawableEnd.setImageDrawable(VResUtils.getDrawable(getContext(), res));
    }

    public void setDrawableStart(int res) {
        mDrawableStart.setImageDrawable(VResUtils.getDrawable(getContext(), res));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the state to the seek bar and both icons so that none of them respond while the
        // panel is disabled.
        mGearSeekBar.setEnabled(enabled);
        mDrawableStart.setEnabled(enabled);
        mDrawableEnd.setEnabled(enabled);
    }

    public void setFontAdjustListener(FontAdjustListener listener) {
        this.mFontAdjustListener = listener;
    }

    /**
     * Changes only the tick count; the progress range set in applyAttrs stays as it was.
     */
    public void setMax(int max) {
        mGearSeekBar.setTickCount(max);
    }

    public void setProgress(int progress) {
        setCurrentTickLevel(progress);
    }

    /**
     * Looks the summary view up again and sets fixed text, which the next level change overwrites.
     */
    public void setSummary(int res) {
        ((TextView) findViewById(android.R.id.summary)).setText(res);
    }

    /**
     * Receives tick levels, as chosen in onProgressChanged or the icon clicks, and close-button
     * presses.
     */
    public interface FontAdjustListener {
        void onProgressChanged(int progress);

        void onClose();
    }
}
