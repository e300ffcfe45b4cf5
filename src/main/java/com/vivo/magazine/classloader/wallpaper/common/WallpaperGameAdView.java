/*
 * Inflates a game appointment ad panel with a title, a description, an action button, an install
 * hint and a feedback tag, and offers setters for their text, sizes, button style and click
 * handling. init finds the child views and applies text sizes, which also caps the title width by
 * the system font size level. setGameAdBtnState switches the button among three looks.
 * setGameAdViewEnable decides which children take clicks based on the Wi-Fi and download flags.
 * The setters use the views found in init without null checks.
 */
package com.vivo.magazine.classloader.wallpaper.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.vivo.classloader.R;

import utils.AccessibilityUtils;
import com.vivo.base_library.utils.TextStyleUtils;
import utils.Logger;
import helper.TextSizeUtil;
import utils.ViewLayoutUtil;

public class WallpaperGameAdView extends FrameLayout {

    private static final String TAG = "WallpaperGameAdView";

    private View mAdFeedbackTag;
    private TextView mGameAdBtn;
    private TextView mGameAdDescription;
    private TextView mGameAdTitle;
    private TextView mGameInstallText;

    public WallpaperGameAdView(Context context) {
        this(context, null);
    }

    public WallpaperGameAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperGameAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attach true puts the layout inside this frame, so the findViewById calls
        // below search this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.vivo_magazine_appointment_game_layout, this, true);
        mGameAdTitle = findViewById(R.id.game_wallpaper_info_title);
        mGameAdDescription = findViewById(R.id.game_wallpaper_info_description);
        mGameAdBtn = findViewById(R.id.game_appointment_btn);
        mAdFeedbackTag = findViewById(R.id.ad_feedback_tag);
        mGameInstallText = findViewById(R.id.wifi_install_game_text);
        setTextSize(TextSizeUtil.getDescriptionTextSize(getContext()), TextSizeUtil.getTitleTextSize(getContext()));
        setTitleMaxWidth();
    }

    private void setTitleMaxWidth() {
        if (mGameAdTitle == null) {
            return;
        }
        // Font levels 3 to 6 pick the font_4 to font_7 dimensions, and any other level keeps
        // font_3. getDimension returns pixels, the cast drops the fraction, and setMaxWidth takes
        // pixels.
        int maxWidthSp = (int) getResources().getDimension(R.dimen.vivo_magazine_game_appointment_title_max_font_3);
        switch (TextStyleUtils.getFontSizeLevel(getContext())) {
            case 3:
                maxWidthSp = (int) getResources().getDimension(R.dimen.vivo_magazine_game_appointment_title_max_font_4);
                break;

            case 4:
                maxWidthSp = (int) getResources().getDimension(R.dimen.vivo_magazine_game_appointment_title_max_font_5);
                break;

            case 5:
                maxWidthSp = (int) getResources().getDimension(R.dimen.vivo_magazine_game_appointment_title_max_font_6);
                break;

            case 6:
                maxWidthSp = (int) getResources().getDimension(R.dimen.vivo_magazine_game_appointment_title_max_font_7);
                break;
        }
        Logger.log(TAG, "setTitleMaxWidth:,maxWidth:" + maxWidthSp);
        mGameAdTitle.setMaxWidth(maxWidthSp);
    }

    public TextView getGameAdDescription() {
        return mGameAdDescription;
    }

    public void hideGameAdBtnVisible() {
        // The button and the install hint are always hidden together.
        mGameAdBtn.setVisibility(GONE);
        mGameInstallText.setVisibility(GONE);
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        mGameAdBtn.setOnClickListener(onClickListener);
        // One listener serves both the button and the feedback tag and receives the clicked View,
        // which tells the two apart.
        mAdFeedbackTag.setOnClickListener(onClickListener);
        AccessibilityUtils.markClickable(mAdFeedbackTag, mGameAdBtn);
    }

    public void setDescriptionText(String s) {
        mGameAdDescription.setText(s);
    }

    public void setGameAdBtnState(int state) {
        // State 1 gives a filled background, white text and the appoint-now label. State 2
        // switches to the transparent background and 0xFF579CF8 text but keeps the current label.
        // State 3 uses that same style with the look-appointment label. Any other value leaves the
        // button as it is.
        if (state == 1) {
            mGameAdBtn.setBackground(ContextCompat.getDrawable(
                    getContext(), R.drawable.magazine_appointment_btn_blue_bg));
            mGameAdBtn.setTextColor(0xFFFFFFFF);
            mGameAdBtn.setText(R.string.vivo_magazine_appointment_game_appointment_right_now);
        } else if (state == 2) {
            mGameAdBtn.setTextColor(0xFF579CF8);
            mGameAdBtn.setBackground(ContextCompat.getDrawable(
                    getContext(), R.drawable.magazine_appointment_btn_transparent_bg));
        } else if (state == 3) {
            mGameAdBtn.setText(R.string.vivo_magazine_appointment_game_look_appointment);
            mGameAdBtn.setTextColor(0xFF579CF8);
            mGameAdBtn.setBackground(ContextCompat.getDrawable(
                    getContext(), R.drawable.magazine_appointment_btn_transparent_bg));
        }

    }

    public void setGameAdBtnText(int resId) {
        mGameAdBtn.setText(resId);
    }

    public void setGameAdViewEnable(View.OnClickListener listener, boolean isWIFI,
            boolean isGameDownLoad) {
        // On Wi-Fi the button, title and description all share the listener. Off Wi-Fi the title
        // and description lose their listeners, while the button loses its listener only when
        // isGameDownLoad is true and otherwise keeps whatever it had. The feedback tag is not
        // touched here.
        if (isWIFI) {
            ViewLayoutUtil.setClickListener(listener, mGameAdBtn, mGameAdTitle, mGameAdDescription);
            AccessibilityUtils.markClickable(mGameAdBtn, mGameAdTitle, mGameAdDescription);
        } else {
            if (isGameDownLoad) {
                mGameAdBtn.setOnClickListener(null);
                AccessibilityUtils.markNotClickable(mGameAdBtn);
            }
            ViewLayoutUtil.setClickListener(null, mGameAdTitle, mGameAdDescription);
            AccessibilityUtils.markNotClickable(mGameAdTitle, mGameAdDescription);
        }
    }

    public void setGameInstallText(String s) {
        mGameInstallText.setText(s);
    }

    public void setTextSize(float descriptionTextSizeSp, float titleTextSizeSp) {
        // The title width cap is recomputed after each size change from the current font size
        // level.
        mGameAdTitle.setTextSize(titleTextSizeSp);
        mGameAdDescription.setTextSize(descriptionTextSizeSp);
        setTitleMaxWidth();
    }

    public void setTitleText(String s) {
        mGameAdTitle.setText(s);
    }
}
