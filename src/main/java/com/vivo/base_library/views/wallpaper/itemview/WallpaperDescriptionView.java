/*
 * Shows a wallpaper's title, an optional ad tag above it and its description text, and passes taps
 * on them to one listener set through setListener. update stores the bound info first. It then
 * refreshes the title's text, touch feedback and TalkBack text, rebuilds the tag container, and
 * either sets plain non-clickable content or hands the description to WallpaperDescriptionHelper
 * together with the shared link-mark drawable. The taps this class handles itself are reported
 * only while an info is bound, so recycle, which clears that info, also silences them. The last
 * announced image id and slide type outlive updates and recycle, so a repeated TalkBack
 * announcement is suppressed.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.HighlightLinkMovementMethod;
import com.vivo.base_library.views.wallpaper.LinkMarkDrawable;
import com.vivo.base_library.views.wallpaper.Recyclable;
import com.vivo.magazine.BaseWallpaperInfo;

import wallpaper.description.WallpaperDescriptionHelper;

public class WallpaperDescriptionView extends BaseLinearLayout implements Recyclable {
    private static final String TAG = "WallpaperDescriptionView";
    /**
     * Passed to setLineSpacing in init as extra pixels added to each line, with the multiplier
     * kept at 1 so only this fixed amount changes the spacing.
     */
    private static final int LINE_SPACING_EXTRA = 8; //行间距的附加值
    private static final int LINE_SPACING_MULTIPLIER = 1;  // 行间距的倍数
    TextView mTitleTxv;    //普通标题
    TextView mDescriptionTxv; //文字描述
    ViewGroup mTitleAreaView;
    FrameLayout mTitleTagContainer; //标题上方的图标容器
    /**
     * Created once in init and reused on every bind; onConfigurationChanged refreshes it.
     */
    protected LinkMarkDrawable mLinkMarkForFullContent;
    private BaseWallpaperInfo mWallpaperInfo;
    private WallpaperDescriptionHelper.DescriptionClickListener mListener;
    /**
     * Together with mLastSlideType, this holds the last item that was announced to TalkBack;
     * recycle does not reset either field.
     */
    private BaseWallpaperInfo mLastInfo;
    private int mLastSlideType;

    public WallpaperDescriptionView(Context context) {
        super(context);
    }

    public WallpaperDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WallpaperDescriptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reports the currently bound info; the tap is dropped when no listener is set or nothing is
     * bound, such as after recycle.
     */
    private void onDescriptionClick(int clickArea) {
        if (mListener != null && mWallpaperInfo != null) {
            mListener.onDescriptionClick(mWallpaperInfo, clickArea);
        }
    }

    private void updateTitle(BaseWallpaperInfo bindingInfo, int slideType) {
        // 更新标题
        mTitleTxv.setText(StringUtils2.removeReplacementChars(bindingInfo.getTitle()));
        // init always adds touch alpha to the title; here it is kept only for content that can
        // show a link and is removed otherwise, so a reused view matches the new item.
        if (bindingInfo.canShowLinkInContent()) {
            ViewAlphaUtil.setTouchAlphaListener(mTitleTxv);
        } else {
            ViewAlphaUtil.clearTouchListeners(mTitleTxv);
        }
        // The spoken title text is only updated while TalkBack is running.
        if (AccessibilityUtils.isTalkBackActive(getContext())) {
            updateTitleTalkBack(bindingInfo, slideType);
        }
    }

    /**
     * 标题上是否显示图标tag
     */
    private void updateTitleTag(BaseWallpaperInfo bindingInfo) {
        // Cleared first so repeated updates don't stack tags, and non-ad items end up with an
        // empty container.
        mTitleTagContainer.removeAllViews();
        if (bindingInfo.isAdWallpaper()) {
            // inflate with a non-null root attaches the layout and returns that root, so adView is
            // the container itself; the click handler and the ad_text lookup work on it.
            View adView = LayoutInflater.from(getContext()).inflate(R.layout.vivo_magazine_ad_tag, mTitleTagContainer);
            NightModeUtil.resetNightMode(adView);
            TextView getAdText = adView.findViewById(R.id.ad_text);
            adView.setOnClickListener(v -> onDescriptionClick(5));
            // The performance ad's own text is used only when it is non-empty; every other ad gets
            // the default string.
            if (bindingInfo.isPerformanceAd() && !(TextUtils.isEmpty(bindingInfo.getPerformanceAd().getAdText()))) {
                getAdText.setText(bindingInfo.getPerformanceAd().getAdText());
            } else {
                getAdText.setText(getContext().getResources().getString(R.string.classloader_vivo_magazine_ad_tag));
            }
        }
    }

    /**
     * 更新标题部分TalkBack
     */
    private void updateTitleTalkBack(BaseWallpaperInfo bindingInfo, int slideType) {
        if (bindingInfo == null) {
            return;
        }
        // 同一个图片的重复规制，不再提示,但是向上滑动和向下滑动的文案不一样
        if (TextUtils.equals((mLastInfo == null ? "" : mLastInfo.imageId), bindingInfo.imageId) && mLastSlideType == slideType) {
            return;
        }
        // Recorded before the ad check, so ad items also count as announced.
        mLastInfo = bindingInfo;
        mLastSlideType = slideType;
        if (bindingInfo.isAdWallpaper() || bindingInfo.isAdVideo()) {
            // 广告，无障碍不播报
            AccessibilityUtils.setTextAccessibilityDescription(mTitleTxv, getResources().getString(R.string.vivo_magazine_mepty_title));
        } else {
            // 特写壁纸，标题需要和说明合并播报
            String accessibilityMsg;
            // slideType 1 picks one message, and any other value picks the other one.
            if (slideType == 1) {
                accessibilityMsg = getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_with_special_column_page_left);
            } else {
                accessibilityMsg = getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_with_special_column_page_right);
            }
            AccessibilityUtils.setTextAccessibilityDescription(mTitleTxv, StringUtils2.removeReplacementChars(bindingInfo.getTitle()) + getResources().getString(R.string.vivo_magazine_talkback_pause) + accessibilityMsg);
        }
        // Runs for both branches so the title area is set up for TalkBack in the same way whether
        // or not the item is an ad.
        AccessibilityUtils.setNonClickableTextView(mTitleAreaView);
        AccessibilityUtils.postFocusEventDelayed(mTitleTxv, 100L);
    }

    public TextView getDescriptionView() {
        return mDescriptionTxv;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_wallpaper_description_view;
    }

    public TextView getTitleView() {
        return mTitleTxv;
    }

    /**
     * The findViewById lookups need the layout from getLayoutResId to be in place already, since
     * every field below is read from it.
     */
    @Override
    protected void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mTitleAreaView = findViewById(R.id.wallpaper_info_area);
        mTitleTxv = findViewById(R.id.wallpaper_info_title);
        mTitleTxv.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        mTitleTagContainer = findViewById(R.id.wallpaper_info_title_icon);
        mDescriptionTxv = findViewById(R.id.wallpaper_info_description);
        mDescriptionTxv.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        ViewAlphaUtil.setTouchAlphaListener(mTitleTxv);
        MagazineUiUtils.setBoldTitle(mTitleTxv);
        ViewUtil.setDefaultTypeface(mDescriptionTxv);
        mDescriptionTxv.setLineSpacing(LINE_SPACING_EXTRA, LINE_SPACING_MULTIPLIER);
        // The drawable is built with the image-detail label; its shadow is turned on.
        mLinkMarkForFullContent = new LinkMarkDrawable(getContext(), getContext().getString(R.string.classloader_vivo_magazine_image_detail), false);
        mLinkMarkForFullContent.setShadowEnabled(true);
        mTitleTxv.setOnClickListener(view -> onDescriptionClick(0));
        // HighlightLinkMovementMethod.wasClicked tells whether the tap hit a link. Commercial
        // wallpapers report click area 1 in any case, and other wallpapers report it only when no
        // link was hit. Example: on a normal wallpaper a tap on a link gives isClicked true, so
        // nothing is reported here.
        mDescriptionTxv.setOnClickListener(view -> {
            boolean isClicked = false;
            MovementMethod method = mDescriptionTxv.getMovementMethod();
            if (method instanceof HighlightLinkMovementMethod) {
                isClicked = ((HighlightLinkMovementMethod) method).wasClicked();
            }
            //商业壁纸文字部分点击事件范围
            if (mWallpaperInfo != null && (mWallpaperInfo.isCommercialWallpaper() || !isClicked)) {
                onDescriptionClick(1);
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Null check guards a configuration change that arrives before init has created the
        // drawable.
        if (mLinkMarkForFullContent != null) {
            mLinkMarkForFullContent.refresh();
        }
    }

    /**
     * Clears the texts, the description tag, the bound info and the tag views; the listener and
     * the TalkBack memory are kept.
     */
    @Override
    public void recycle() {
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
     * A null info is ignored and the previous content stays. mWallpaperInfo is set before the
     * title and tag are refreshed, so taps from then on report the new item.
     */
    public void update(BaseWallpaperInfo bindingInfo, int slideType) {
        if (bindingInfo == null) {
            return;
        }
        mWallpaperInfo = bindingInfo;
        updateTitle(bindingInfo, slideType);
        updateTitleTag(bindingInfo);
        // Collection wallpapers always go through the helper; other items whose content cannot be
        // clicked get the plain text with no click handling.
        if (!bindingInfo.isCollectionWallpaper() && bindingInfo.isContentCanNotClick()) {
            mDescriptionTxv.setText(bindingInfo.getContent());
            mDescriptionTxv.setClickable(false);
        } else {
            mDescriptionTxv.setClickable(true);
            // A fresh wrapper is built on each bind. It reads mListener only when a tap happens,
            // so a later setListener still takes effect. It passes on the info supplied by the
            // helper without checking mWallpaperInfo.
            WallpaperDescriptionHelper.bindDescription(bindingInfo, mDescriptionTxv, mLinkMarkForFullContent, new WallpaperDescriptionHelper.DescriptionClickListener() {
                @Override
                public void onDescriptionClick(BaseWallpaperInfo info, int clickArea) {
                    if (mListener != null) {
                        mListener.onDescriptionClick(info, clickArea);
                    }
                }
            });
        }
    }
}
