/*
 * Shows a wallpaper's title next to an optional ad tag in a horizontal row and reports taps as
 * flag 0 for the title and 5 for the tag. update stores the wallpaper, sets the title (which may
 * come from the promotion ad) and rebuilds the tag. The tag's text view, background and icon are
 * kept in fields so updateStyle can restyle them later. mIsDarkStyle, set by updateDarkStyle, is
 * read when the tag is built and when its icon is drawn, so it only affects tags built after that
 * call. recycle clears the title, the tag and the wallpaper.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.views.round.widget.GeneralRoundLinearLayout;
import com.vivo.base_library.views.wallpaper.Recyclable;
import com.vivo.base_library.views.wallpaper.LinkMarkDrawable;
import com.vivo.magazine.BaseWallpaperInfo;
import icon.IconDrawer;
import wallpaper.description.WallpaperDescriptionHelper;

import java.util.Arrays;

public class SelteTroTitleView extends BaseLinearLayout implements Recyclable {
    private static final String TAG = "SelteTroDescriptionView";

    TextView mTitleTxv;
    FrameLayout mTitleTagContainer;
    ViewGroup mTitleAreaView;

    private WallpaperDescriptionHelper.DescriptionClickListener mListener;
    private BaseWallpaperInfo mWallpaperInfo;

    protected LinkMarkDrawable mLinkMarkForFullContent;

    /**
     * Views of the last inflated ad tag. They are set only when an ad tag is built and read by
     * updateStyle, which null-checks them.
     */
    private TextView mTagText;
    private GeneralRoundLinearLayout mTagView;
    private ImageView mTagIcon;

    /**
     * updateDarkStyle sets this to true; this class never sets it back to false.
     */
    private boolean mIsDarkStyle = false;


    public SelteTroTitleView(Context context) {
        super(context);
    }

    public SelteTroTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelteTroTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelteTroTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void onDescriptionClick(int clickViewFlag) {
        if (mListener != null) {
            mListener.onDescriptionClick(mWallpaperInfo, clickViewFlag);
        }
    }

    /**
     * Uses the light color with the feedback icon when the ad can scroll up or dark style is on,
     * and otherwise the grey color with the grey icon. A null wallpaper counts as not scrollable,
     * so then only dark style selects the light variant. The other IconDrawer arguments are fixed.
     */
    private void setTagIconInSymbol(ImageView tagIcon, BaseWallpaperInfo baseWallpaperInfo) {
        if (tagIcon == null) {
            return;
        }
        int color;
        int resId;
        if ((baseWallpaperInfo != null && baseWallpaperInfo.isAdCanScrollUp()) || mIsDarkStyle) {
            color = getContext().getColor(R.color.vivo_magazine_feed_back_tag_light_color);
            resId = R.drawable.vivo_magazine_ad_tag_feedback;
        } else {
            color = getContext().getColor(R.color.vivo_magazine_ad_tag_text_color);
            resId = R.drawable.vivo_magazine_ad_tag_feedback_gery;
        }
        IconDrawer.setSymbolIcon(tagIcon, 1049898, resId, 500, 12.0F, 0, color);
    }

    private void updateTitle(final BaseWallpaperInfo baseWallpaperInfo, int pageType, boolean hasEmptyLayout) {
        String title = StringUtils2.removeReplacementChars(baseWallpaperInfo.getTitle());
        // With hasEmptyLayout and a promotion ad, the promotion ad's title replaces the
        // wallpaper's. Without a promotion ad the wallpaper title stays even when hasEmptyLayout
        // is true.
        if (hasEmptyLayout && baseWallpaperInfo.getPromotionAd() != null) {
            title = StringUtils2.removeReplacementChars(baseWallpaperInfo.getPromotionAd().getTitle());
        }
        mTitleTxv.setText(title);
        // Feedback is attached whatever canShowLinkInContent returns.
        ViewAlphaUtil.setTouchAlphaListener(mTitleTxv);
        if (AccessibilityUtils.isTalkBackActive(getContext())) {
            updateTitleTalkBack(baseWallpaperInfo, pageType);
        }
    }

    private void updateTitleTag(final BaseWallpaperInfo baseWallpaperInfo) {
        // Cleared first so repeated updates don't stack tags and non-ad wallpapers end with none.
        mTitleTagContainer.removeAllViews();
        if (baseWallpaperInfo.isAdWallpaper()) {
            // inflate with a parent returns that parent, so view is mTitleTagContainer and the
            // click listener sits on the whole container.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.vivo_magazine_ad_tag_gery, mTitleTagContainer);
            NightModeUtil.resetNightMode(view);
            mTagText = view.findViewById(R.id.ad_text);
            // 5: ad tag clicked
            view.setOnClickListener(view1 -> onDescriptionClick(5));

            mTagView = view.findViewById(R.id.ad_video_tag_layout);
            // The dark background is used only if updateDarkStyle ran before this tag was built.
            if (mIsDarkStyle) {
                mTagView.setBackgroundResource(R.drawable.vivo_magazine_ad_tag_dark_bg);
            }

            mTagIcon = view.findViewById(R.id.ad_tag_icon);

            NightModeUtil.resetNightMode(mTagView);
            mTagView.setCornerRadius(CornerDrawUtils.getMagazineRadius(getContext(), "RADIUS_XS_"));

            // A performance ad with non-empty ad text shows it; every other ad shows the default
            // ad tag string.
            if (baseWallpaperInfo.isPerformanceAd() && !TextUtils.isEmpty(baseWallpaperInfo.getPerformanceAd().getAdText())) {
                mTagText.setText(baseWallpaperInfo.getPerformanceAd().getAdText());

            } else {
                mTagText.setText(getContext().getResources().getString(R.string.classloader_vivo_magazine_ad_tag));
            }

            setTagIconInSymbol(mTagIcon, baseWallpaperInfo);
        }
    }

    /**
     * Ad wallpapers and ad videos get the vivo_magazine_mepty_title label. Others get the title, a
     * pause string and a page hint: left for pageType 1, right for any other value.
     */
    private void updateTitleTalkBack(BaseWallpaperInfo baseWallpaperInfo, int pageType) {
        if (baseWallpaperInfo.isAdWallpaper() || baseWallpaperInfo.isAdVideo()) {
            AccessibilityUtils.setTextAccessibilityDescription(mTitleTxv,
                    getResources().getString(R.string.vivo_magazine_mepty_title));
        } else {
            String description;
            String setResult;
            if (pageType == 1) {
                setResult = getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_with_special_column_page_left);
            } else {
                setResult = getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_with_special_column_page_right);
            }
            description = StringUtils2.removeReplacementChars(baseWallpaperInfo.getTitle()) +
                    getResources().getString(R.string.vivo_magazine_talkback_pause) + setResult;
            AccessibilityUtils.setTextAccessibilityDescription(mTitleTxv, description);
        }
        // Afterwards the area is made non-clickable for accessibility, and a focus event for the
        // title is posted 100 ms later.
        AccessibilityUtils.setNonClickableTextView(mTitleAreaView);
        AccessibilityUtils.postFocusEventDelayed(mTitleTxv, 100L);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_wallpaper_ad_description_view_title;
    }

    public TextView getTitleView() {
        return mTitleTxv;
    }

    @Override
    protected void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        mTitleAreaView = findViewById(R.id.wallpaper_info_area);
        mTitleTxv = findViewById(R.id.wallpaper_info_title);
        mTitleTagContainer = findViewById(R.id.wallpaper_info_title_icon);

        // The title and tag container get touch-alpha feedback here, and updateTitle sets it on
        // the title again on each bind.
        ViewAlphaUtil.setTouchAlphaListeners(mTitleTxv, mTitleTagContainer);

        TextStyleUtils.applyTextStyle(getContext(), Arrays.asList(mTitleTxv), 4);

        // 0: title clicked
        mTitleTxv.setOnClickListener(view -> {
            onDescriptionClick(0);
        });

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLinkMarkForFullContent != null) {
            mLinkMarkForFullContent.refresh();
        }
    }

    @Override
    public void recycle() {
        mTitleTxv.setText("");
        mWallpaperInfo = null;
        mTitleTagContainer.removeAllViews();
    }

    public void setListener(WallpaperDescriptionHelper.DescriptionClickListener listener) {
        mListener = listener;
    }

    /**
     * A null wallpaper is ignored and the previous binding stays. Call updateDarkStyle before this
     * if the tag should get the dark background and light icon.
     */
    public void update(BaseWallpaperInfo wallpaperInfo, int pageType, boolean hasEmptyLayout) {
        if (wallpaperInfo == null) {
            return;
        }

        mWallpaperInfo = wallpaperInfo;
        updateTitle(wallpaperInfo, pageType, hasEmptyLayout);
        updateTitleTag(wallpaperInfo);
    }

    /**
     * The title color changes at once; the tag background and icon color follow only when a tag is
     * built or its icon is drawn again.
     */
    public void updateDarkStyle() {
        mIsDarkStyle = true;
        if (mTitleTxv != null) {
            mTitleTxv.setTextColor(getResources().getColor(R.color.vivo_magazine_un_slide_up_ad_title_dark_text_color));
        }
    }

    /**
     * Restyles what is shown now: a white 14 dp title, the video-tag background, white tag text,
     * and the icon drawn again from the stored wallpaper. Null checks let it run before any tag
     * exists. A later update inflates a fresh tag from its layout and drops this tag styling,
     * while the title color and size remain.
     */
    public void updateStyle() {
        if (mTitleTxv != null) {
            mTitleTxv.setTextColor(Color.WHITE);
            mTitleTxv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        if (mTagView != null) {
            mTagView.setBackgroundResource(R.drawable.vivo_magazine_ad_video_tag_background);
        }
        setTagIconInSymbol(mTagIcon, mWallpaperInfo);
        if (mTagText != null) {
            mTagText.setTextColor(getResources().getColor(R.color.vivo_magazine_ad_tag_text_white_color));
        }
    }
}
