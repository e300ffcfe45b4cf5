/*
 * Shows a wallpaper's title, an optional ad tag and its description text, and reports taps to one
 * DescriptionClickListener with a flag for what was tapped: 0 for the title, 1 for the description
 * and 5 for the ad tag. init finds the child views and builds the link mark drawable. update then
 * stores the wallpaper, sets text sizes, fills the title and tag, and hands the description view
 * and link mark to WallpaperDescriptionHelper.bindDescription. Clicks read mWallpaperInfo when
 * they happen, so they report what update stored last, or null after recycle. recycle empties the
 * texts and the tag so the view can be bound again.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.HighlightLinkMovementMethod;
import com.vivo.base_library.views.round.widget.GeneralRoundLinearLayout;
import com.vivo.base_library.views.wallpaper.Recyclable;
import com.vivo.base_library.views.wallpaper.LinkMarkDrawable;
import com.vivo.magazine.BaseWallpaperInfo;
import wallpaper.description.WallpaperDescriptionHelper;

public class SelteTroDescriptionView extends BaseLinearLayout implements Recyclable {
    private static final String TAG = "SelteTroDescriptionView";
    /**
     * Extra line spacing for setLineSpacing, which takes it in pixels; the multiplier of 1 leaves
     * the font's own spacing unscaled.
     */
    private static final int LINE_SPACING_EXTRA = 8;
    private static final int LINE_SPACING_MULTIPLIER = 1;

    TextView mTitleTxv;
    TextView mDescriptionTxv;
    FrameLayout mTitleTagContainer;
    ViewGroup mTitleAreaView;

    /**
     * Receives every click report. The private onDescriptionClick and the bridge passed to
     * bindDescription both read it at click time, so setListener may be called before or after
     * update.
     */
    private WallpaperDescriptionHelper.DescriptionClickListener mListener;
    /**
     * Wallpaper bound by the last update; recycle clears it, after which click reports carry null.
     */
    private BaseWallpaperInfo mWallpaperInfo;

    //全部点击：标题，描述，阅读全文
    protected LinkMarkDrawable mLinkMarkForFullContent;


    public SelteTroDescriptionView(Context context) {
        super(context);
    }

    public SelteTroDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelteTroDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelteTroDescriptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Forwards a tap with the currently bound wallpaper; the tap is dropped when no listener is
     * set.
     */
    private void onDescriptionClick(int clickViewFlag) {
        if (mListener != null) {
            mListener.onDescriptionClick(mWallpaperInfo, clickViewFlag);
        }
    }

    /**
     * The title text has replacement characters stripped. Touch-alpha feedback is attached only
     * when the wallpaper can show a link in its content and is removed otherwise, so a reused view
     * does not keep feedback from an earlier wallpaper. The TalkBack label is set only while
     * TalkBack is active.
     */
    private void updateTitle(final BaseWallpaperInfo baseWallpaperInfo, int pageType) {
        mTitleTxv.setText(StringUtils2.removeReplacementChars(baseWallpaperInfo.getTitle()));
        if (baseWallpaperInfo.canShowLinkInContent()) {
            ViewAlphaUtil.setTouchAlphaListener(mTitleTxv);
        } else {
            ViewAlphaUtil.clearTouchListeners(mTitleTxv);
        }
        if (AccessibilityUtils.isTalkBackActive(getContext())) {
            updateTitleTalkBack(baseWallpaperInfo, pageType);
        }
    }

    private void updateTitleTag(final BaseWallpaperInfo baseWallpaperInfo) {
        // Cleared first so repeated updates don't stack tags, and so a non-ad wallpaper ends up
        // with no tag.
        mTitleTagContainer.removeAllViews();
        if (baseWallpaperInfo.isAdWallpaper()) {
            // inflate with a parent attaches the layout and returns that parent, so view is
            // mTitleTagContainer itself: the click listener and night-mode reset below apply to
            // the whole container, and findViewById searches inside it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.vivo_magazine_ad_tag, mTitleTagContainer);
            NightModeUtil.resetNightMode(view);
            TextView adText = view.findViewById(R.id.ad_text);
            // 5: ad tag clicked
            view.setOnClickListener(view1 -> onDescriptionClick(5));

            GeneralRoundLinearLayout tagLayout = view.findViewById(R.id.ad_video_tag_layout);
            tagLayout.setCornerRadius(CornerDrawUtils.getMagazineRadius(getContext(), "RADIUS_XS_"));

            // A performance ad with non-empty ad text shows that text. Every other ad falls back
            // to the default ad tag string, including a performance ad with empty or null text.
            if (baseWallpaperInfo.isPerformanceAd() && !TextUtils.isEmpty(baseWallpaperInfo.getPerformanceAd().getAdText())) {
                adText.setText(baseWallpaperInfo.getPerformanceAd().getAdText());
            } else {
                adText.setText(getContext().getResources().getString(R.string.classloader_vivo_magazine_ad_tag));
            }
        }
    }

    /**
     * Ad wallpapers and ad videos get the vivo_magazine_mepty_title string as their label. Other
     * wallpapers get the title, then a pause string, then a page hint: pageType 1 picks the
     * left-page message and any other value picks the right-page one, so pageType 2 gives title +
     * pause + right hint.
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

    public TextView getDescriptionView() {
        return mDescriptionTxv;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_wallpaper_ad_description_view;
    }

    public TextView getTitleView() {
        return mTitleTxv;
    }

    @Override
    protected void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        // Child views come from the layout named by getLayoutResId; the code below uses all four
        // without null checks.
        mTitleAreaView = findViewById(R.id.wallpaper_info_area);
        mTitleTxv = findViewById(R.id.wallpaper_info_title);
        mTitleTagContainer = findViewById(R.id.wallpaper_info_title_icon);
        mDescriptionTxv = findViewById(R.id.wallpaper_info_description);

        ViewAlphaUtil.setTouchAlphaListener(mTitleTxv);

        MagazineUiUtils.setBoldTitle(mTitleTxv);
        ViewUtil.setDefaultTypeface(mDescriptionTxv);
        mDescriptionTxv.setLineSpacing(LINE_SPACING_EXTRA, LINE_SPACING_MULTIPLIER);

        // One link mark is created per view and reused by every bindDescription call; its label is
        // the image-detail string, drawn with a shadow.
        mLinkMarkForFullContent = new LinkMarkDrawable(getContext(), getContext().getString(R.string.classloader_vivo_magazine_image_detail), false);
        mLinkMarkForFullContent.setShadowEnabled(true);
        // 0: title clicked
        mTitleTxv.setOnClickListener(view -> {
            onDescriptionClick(0);
        });
        // 1: description clicked, unless a link inside it took the click
        mDescriptionTxv.setOnClickListener(view -> {
            // A tap on a link span inside the description is reported by the movement method's
            // wasClicked. Commercial wallpapers always report flag 1; others report it only when
            // no link took the tap. Nothing is reported before a wallpaper is bound.
            MovementMethod movementMethod = mDescriptionTxv.getMovementMethod();
            boolean movementMethodClickable = (movementMethod instanceof HighlightLinkMovementMethod)
                    && ((HighlightLinkMovementMethod) movementMethod).wasClicked();
            if (mWallpaperInfo != null && (mWallpaperInfo.isCommercialWallpaper() || !movementMethodClickable)) {
                onDescriptionClick(1);
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Null-checked because the link mark exists only once init has run.
        if (mLinkMarkForFullContent != null) {
            mLinkMarkForFullContent.refresh();
        }
    }

    @Override
    public void recycle() {
        // Only content and the bound wallpaper are reset; listeners, text sizes and the link mark
        // stay for the next update.
        mTitleTxv.setText("");
        mDescriptionTxv.setText("");
        mDescriptionTxv.setTag("");
        mWallpaperInfo = null;
        mTitleTagContainer.removeAllViews();
    }

    public void setListener(WallpaperDescriptionHelper.DescriptionClickListener listener) {
        mListener = listener;
    }

    /**
     * A null wallpaper is ignored and the previous binding stays. Text sizes are applied, and the
     * link mark refreshed, before bindDescription receives the description view and the link mark.
     */
    public void update(BaseWallpaperInfo wallpaperInfo, int pageType) {
        if (wallpaperInfo == null) {
            return;
        }

        mWallpaperInfo = wallpaperInfo;
        updateTextSize();
        updateTitle(wallpaperInfo, pageType);
        updateTitleTag(wallpaperInfo);
        // The bridge forwards the wallpaper that bindDescription passes in, not mWallpaperInfo,
        // and adds nothing but the null check on mListener.
        WallpaperDescriptionHelper.bindDescription(wallpaperInfo, mDescriptionTxv, mLinkMarkForFullContent, new WallpaperDescriptionHelper.DescriptionClickListener() {
            @Override
            public void onDescriptionClick(BaseWallpaperInfo wallpaperInfo, int clickViewFlag) {
                if (mListener != null) {
                    mListener.onDescriptionClick(wallpaperInfo, clickViewFlag);
                }
            }
        });
    }

    public void updateTextSize() {
        // getDimensionPixelSize returns whole pixels, so the sizes are applied with
        // COMPLEX_UNIT_PX to avoid scaling them a second time.
        float descriptionTextSize = getResources().getDimensionPixelSize(R.dimen.vivo_magazine_preview_wallpaper_content_text_size);
        float titleTextSize = getResources().getDimensionPixelSize(R.dimen.vivo_magazine_preview_wallpaper_title_text_size);
        LogUtils2.info(TAG, "updateTextSize: contentFontSize=" + descriptionTextSize + ", titleFontSize=" + titleTextSize);
        if (mTitleTxv != null) {
            mTitleTxv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        if (mDescriptionTxv != null) {
            mDescriptionTxv.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextSize);
        }
        // The link mark is refreshed after the description size changes.
        if (mLinkMarkForFullContent != null) {
            mLinkMarkForFullContent.refresh();
        }
    }
}
