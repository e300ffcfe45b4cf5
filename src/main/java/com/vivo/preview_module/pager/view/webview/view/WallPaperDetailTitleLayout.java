/*
 * Title bar for the online image detail page. It shows a title and, when detail data is present, a
 * media row with a round avatar icon and a service name. onFinishInflate binds the child views and
 * marks the layout ready. From then on, setDetailInfo, setTitle and updateTitleTextSize redraw it
 * at once, and values set before inflation are stored and applied when it ends. Detail data takes
 * precedence over a plain title. Taps on the avatar or the name reach the OnItemClickListener as
 * positions 0 and 1.
 */
package com.vivo.preview_module.pager.view.webview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.views.CircleBorderImageView;
import com.vivo.preview_module.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;


import utils.AccessibilityHelper;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.TextStyleUtils;
import util.Logger;

public class WallPaperDetailTitleLayout extends LinearLayout {

    private static final String TAG = "WallPaperDetailTitleLay";
    private TextView mTitle;
    private CircleBorderImageView mMediaIcon;
    private TextView mMediaName;
    /**
     * Font level passed to TextStyleUtils.getFontRatio; it stays 0 until updateTitleTextSize is
     * called.
     */
    private int mFrontLevel;
    private String mTitleText;
    /**
     * Set once the child views are bound. Until then updateViews returns at once, so setter calls
     * made before inflation only store their values.
     */
    private boolean isInit = false;
    private OnItemClickListener mOnItemClickListener;
    private ImageDetailInfo mDetailInfo;
    private LinearLayout mMediaLayout;

    /**
     * 图片在线详情页的标题布局，包含水源入口、标题
     *
     * @param context 上下文
     */
    public WallPaperDetailTitleLayout(Context context) {
        this(context, null);
    }

    /**
     * 图片在线详情页的标题布局，包含水源入口、标题
     *
     * @param context 上下文
     * @param attrs attrs
     */
    public WallPaperDetailTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 图片在线详情页的标题布局，包含水源入口、标题
     *
     * @param context 上下文
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public WallPaperDetailTitleLayout(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales fixed base sizes by the font ratio, then converts dp to pixels. With a ratio of 1.2
     * the title becomes 24dp and the media name 16.8dp before conversion. It returns early while
     * the views are unbound, so a level set before inflation is applied later from intView.
     */
    private void changeTitleTextSize() {
        if (mTitle == null) {
            return;
        }
        float textSize = 20.0f * TextStyleUtils.getFontRatio(mFrontLevel);
        float titleFontSize = DimenUtil2.dpToPx(getContext(), textSize);
        // Pixels, because the size has already been converted to pixels above.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
        float mediaTextSize = 14.0f * TextStyleUtils.getFontRatio(mFrontLevel);
        float mediaFontSize = DimenUtil2.dpToPx(getContext(), mediaTextSize);
        mMediaName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediaFontSize);
    }

    private void intView() {
        mTitle = findViewById(R.id.info_title);
        mMediaIcon = findViewById(R.id.ivMediaIcon);
        mMediaName = findViewById(R.id.tvMediaName);
        // The icon and its children are kept out of accessibility, and the media layout carries
        // the spoken description instead.
        mMediaIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        mMediaLayout = findViewById(com.vivo.preview_module.R.id.media_number_layout);
        mMediaIcon.setOnClickListener(view -> {
            // Both taps are ignored while the avatar is hidden, so a tap on the name reports
            // position 1 only when an avatar is shown.
            if (mOnItemClickListener != null && mMediaIcon.getVisibility() == VISIBLE) {
                mOnItemClickListener.onItemClick(0);
            }
        });
        mMediaName.setOnClickListener(view -> {
            if (mOnItemClickListener != null && mMediaIcon.getVisibility() == VISIBLE) {
                mOnItemClickListener.onItemClick(1);
            }
        });
        isInit = true;
        changeTitleTextSize();
    }

    private void updateViews() {
        if (!isInit) {
            return;
        }
        if (mDetailInfo != null) {
            mMediaName.setText(mDetailInfo.getCpServiceName());
            // With no local avatar path, the icon is removed while the name still shows, but
            // neither view forwards taps.
            if (TextUtils.isEmpty((mDetailInfo.getHeadPortraitLocal()))) {
                mMediaIcon.setVisibility(GONE);
            } else {
                mMediaIcon.setVisibility(VISIBLE);
                // A failed image load is only logged; the icon stays visible and still gets its
                // border.
                try {
                    Glide.with(getContext()).load(mDetailInfo.getHeadPortraitLocal()).transform(
                            new CenterCrop(), new CircleCrop()).into(mMediaIcon);
                } catch (Exception e) {
                    Logger.error(TAG, " :e " + e);
                }
                mMediaIcon.setDrawBoarder(true);
                AccessibilityHelper.groupForAccessibility(mMediaName, mMediaLayout);
            }
            mTitle.setText(mDetailInfo.getTitle());
            // The spoken label is the formatted string resource, filled in with the service name.
            AccessibilityHelper.setContentDescription(mMediaLayout,
                    String.format(getResources().getString(
                                    com.vivo.preview_module.R.string.vivo_magazine_talkback_view_media_number),
                            mDetailInfo.getCpServiceName()));
            changeTitleTextSize();
            mMediaLayout.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            // Without detail data, a non-empty stored title is shown and the media row is hidden.
            // With neither, text and visibility are left as they were.
            if (!TextUtils.isEmpty(mTitleText)) {
                mTitle.setText(mTitleText);
                setVisibility(VISIBLE);
                mMediaLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        intView();
        updateViews();
    }

    public void setDetailInfo(ImageDetailInfo detailInfo) {
        mDetailInfo = detailInfo;
        updateViews();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setTitle(String title) {
        mTitleText = title;
        updateViews();
    }

    /**
     * Stores the level and reapplies the text sizes right away if the views are already bound.
     */
    public void updateTitleTextSize(int frontLevel) {
        mFrontLevel = frontLevel;
        changeTitleTextSize();
    }

    /**
     * Receives 0 for an avatar tap and 1 for a name tap.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
