/*
 * A LinearLayout that shows a wallpaper detail title and a media row, made of a round icon and a
 * name, and sends clicks to an OnItemClickListener. After inflation, intView binds the child views
 * and listeners, and then updateViews fills them from mDetailInfo, or from mTitleText alone when
 * there is no detail info. setDetailInfo and setTitle store their value and call updateViews, but
 * that method does nothing until isInit is set. So values given before inflation are held and
 * applied in onFinishInflate. Text sizes scale with the font ratio for mFrontLevel, which
 * updateTitleTextSize can change at any time.
 */
package com.vivo.magazine.classloader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.CircleBorderImageView;
import com.vivo.classloader.R;

import app.magazine3.ImageLoader;

import transform.DnsCacheManager;

public class WallPaperDetailTitleLayout extends LinearLayout {
    private static final String TAG = "WallPaperDetailTitleLay";
    /**
     * Becomes true only at the end of intView, so updateViews before inflation only leaves the
     * stored values in place.
     */
    private boolean isInit = false;
    private ImageDetailInfo mDetailInfo;
    /**
     * Starts at 0 until updateTitleTextSize is called, and is passed to
     * TextStyleUtils.getFontRatio each time the sizes are recomputed.
     */
    private int mFrontLevel;
    private CircleBorderImageView mMediaIcon;
    private LinearLayout mMediaLayout;
    private TextView mMediaName;
    private OnItemClickListener mOnItemClickListener;
    private TextView mTitle;
    /**
     * Used only when mDetailInfo is null.
     */
    private String mTitleText;

    public WallPaperDetailTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallPaperDetailTitleLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public WallPaperDetailTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // intView must come first, because updateViews reads the bound views and returns early
        // while isInit is false.
        intView();
        updateViews();
    }

    private void intView() {
        // None of the findViewById results are null-checked, so the inflated layout must contain
        // info_title, ivMediaIcon, tvMediaName and media_number_layout.
        this.mTitle = (TextView) findViewById(R.id.info_title);
        this.mTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (WallPaperDetailTitleLayout.this.mOnItemClickListener != null) {
                    WallPaperDetailTitleLayout.this.mOnItemClickListener.onTitleClick();
                }
            }
        });
        this.mMediaIcon = (CircleBorderImageView) findViewById(R.id.ivMediaIcon);
        this.mMediaName = (TextView) findViewById(R.id.tvMediaName);
        this.mMediaIcon.setBorderColor(getContext().getResources().getColor(R.color.vivo_magazine_circle_frame));
        // The 0.5 dp border is converted to raw pixels for the current display.
        this.mMediaIcon.setBorderWidth(DimenUtil2.dpToRawPx(getContext(), 0.5f));
        // The icon is skipped by talkback; the media layout carries the spoken description instead.
        this.mMediaIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        this.mMediaLayout = (LinearLayout) findViewById(R.id.media_number_layout);
        this.mMediaIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicks on the icon count only while it is VISIBLE; onMediaClick gets 0 for
                // the icon and 1 for the name.
                if (WallPaperDetailTitleLayout.this.mOnItemClickListener != null && WallPaperDetailTitleLayout.this.mMediaIcon.getVisibility() == View.VISIBLE) {
                    WallPaperDetailTitleLayout.this.mOnItemClickListener.onMediaClick(0);
                }
            }
        });
        this.mMediaName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The name click also checks the icon's visibility, so when there is no head
                // portrait (icon GONE), tapping the name reports nothing.
                if (WallPaperDetailTitleLayout.this.mOnItemClickListener != null && WallPaperDetailTitleLayout.this.mMediaIcon.getVisibility() == View.VISIBLE) {
                    WallPaperDetailTitleLayout.this.mOnItemClickListener.onMediaClick(1);
                }
            }
        });
        this.isInit = true;
        ViewUtil.setDefaultTypeface(this.mMediaName);
        // Applies sizes for the current mFrontLevel, which is still 0 unless updateTitleTextSize
        // ran before inflation.
        changeTitleTextSize();
    }

    /**
     * When both mDetailInfo and mTitleText are empty, nothing changes, including this layout's own
     * visibility.
     */
    private void updateViews() {
        if (this.isInit) {
            if (this.mDetailInfo != null) {
                this.mMediaName.setText(this.mDetailInfo.getCpServiceName());
                if (TextUtils.isEmpty(this.mDetailInfo.getHeadPortraitLocal())) {
                    this.mMediaIcon.setVisibility(View.GONE);
                } else {
                    this.mMediaIcon.setVisibility(View.VISIBLE);
                    String url = this.mDetailInfo.getHeadPortraitLocal();
                    // Any "http" prefix, which also covers "https", goes through Glide with
                    // CenterCrop and the DnsCacheManager transform. Other values go to ImageLoader
                    // with the circle drawable as placeholder.
                    if (url.startsWith("http")) {
                        try {
                            Glide.with(getContext()).load(this.mDetailInfo.getHeadPortraitLocal()).transform(new CenterCrop(), new DnsCacheManager(getContext())).into(this.mMediaIcon);
                        } catch (Exception e) {
                            LogUtils2.error(TAG, " :e " + e);
                        }
                        // Runs even if the Glide call threw and the exception was logged.
                        this.mMediaIcon.setDrawBoarder(true);
                    } else {
                        ImageLoader.displayImage(this.mMediaIcon, url, R.drawable.vivo_magazine_circle_for_media_number);
                    }
                    // The touch alpha is set only when a head portrait exists.
                    ViewAlphaUtil.setTouchAlphaForViews(this.mMediaName, this.mMediaLayout);
                }
                this.mTitle.setText(this.mDetailInfo.getTitle());
                AccessibilityUtils.setContentDescription(this.mMediaLayout, String.format(getResources().getString(R.string.vivo_magazine_talkback_view_media_number), new Object[]{this.mDetailInfo.getCpServiceName()}));
                changeTitleTextSize();
                // The media row is hidden only when both the service name and the portrait are
                // empty. For example, a name with no portrait keeps the row, with the icon GONE.
                if (TextUtils.isEmpty(this.mDetailInfo.getCpServiceName()) && TextUtils.isEmpty(this.mDetailInfo.getHeadPortraitLocal())) {
                    this.mMediaLayout.setVisibility(View.GONE);
                } else {
                    this.mMediaLayout.setVisibility(View.VISIBLE);
                }
                setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(this.mTitleText)) {
                this.mTitle.setText(this.mTitleText);
                setVisibility(View.VISIBLE);
                this.mMediaLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setDetailInfo(ImageDetailInfo detailInfo) {
        this.mDetailInfo = detailInfo;
        updateViews();
    }

    public void setTitle(String title) {
        this.mTitleText = title;
        updateViews();
    }

    public interface OnItemClickListener {
        void onMediaClick(int i);

        void onTitleClick();
    }

    private void changeTitleTextSize() {
        // Before inflation mTitle is null, so updateTitleTextSize only stores the level.
        // mMediaName is bound in the same intView pass, so it is set whenever mTitle is.
        if (this.mTitle != null) {
            // The base sizes are 23 dp for the title and 14 dp for the name, times the ratio. For
            // example, a ratio of 1.2 gives 27.6 dp and 16.8 dp, which are converted to pixels and
            // set with COMPLEX_UNIT_PX.
            float titleFont = DimenUtil2.dpToPx(getContext(), TextStyleUtils.getFontRatio(this.mFrontLevel) * 23.0f);
            this.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
            float mediaNameFont = DimenUtil2.dpToPx(getContext(), TextStyleUtils.getFontRatio(this.mFrontLevel) * 14.0f);
            this.mMediaName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediaNameFont);
            LogUtils2.debug(TAG, "changeTitleTextSize: ,mFrontLevel:" + this.mFrontLevel + ",getFontRatio:" + TextStyleUtils.getFontRatio(this.mFrontLevel) + ",titleFont:" + titleFont + ",mediaNameFont:" + mediaNameFont);
        }
    }

    public void updateTitleTextSize(int frontLevel) {
        this.mFrontLevel = frontLevel;
        changeTitleTextSize();
    }
}
