/*
 * Shows a rounded chip with a circular icon and a title for a wallpaper's second-type topic.
 * update() hides the chip when any of the four topic fields is empty, and fades it in when it
 * becomes visible. It then loads the icon from the local source, with the remote URL as a
 * fallback. The layout's tag holds the topic id shown last, and that tag decides whether the chip
 * is hidden on incomplete data. recycle() clears the icon, the title and the stored wallpaper, but
 * keeps the tag and the visibility.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.round.widget.GeneralRoundImageView;
import com.vivo.base_library.views.round.widget.GeneralRoundLinearLayout;
import com.vivo.base_library.views.wallpaper.Recyclable;
import com.vivo.magazine.BaseWallpaperInfo;

public class WallpaperSynoLorView extends BaseFrameLayout implements View.OnClickListener, Recyclable {

    private static final String TAG = "WallpaperSynoLorView";

    private BaseWallpaperInfo mWallpaperInfo;

    private GeneralRoundLinearLayout mSynoLorLayout;
    private GeneralRoundImageView mSynoLorIcon;
    private TextView mSynoLorTitle;
    //专题事件监听
    private SynoLorListener mListener;

    public WallpaperSynoLorView(Context context) {
        super(context);
    }

    public WallpaperSynoLorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperSynoLorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WallpaperSynoLorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void updateAccessibility(BaseWallpaperInfo wallpaperInfo) {
        // Formats the topic alias into the TalkBack string and marks the chip as a button.
        AccessibilityUtils.setContentDescription(mSynoLorLayout, String.format(mContext.getString(R.string.vivo_magazine_talkback_view_special_topic_v2), wallpaperInfo.getSecondTypeAlias()));
        AccessibilityUtils.setButtonAccessibility(mSynoLorLayout);
    }

    private void updateSecondTypeTopicViewState(final BaseWallpaperInfo info) {
        // The tag records which topic is shown, for the hide check in updateSynoLorView.
        mSynoLorLayout.setTag(info.getSecondTypeId());
        mSynoLorTitle.setText(info.getSecondTypeAlias());
        // Clearing the icon first stops a previous topic's image from showing while the new one
        // loads.
        mSynoLorIcon.setImageDrawable(null);
        try {
            if (getContext().getApplicationContext() == null) {
                return;
            }
            // load the local icon first, fall back to the remote url on failure
            Glide.with(getContext())
                    .load(info.getSecondTypeIconLocal())
                    .error(R.drawable.vivo_magazine_topic_default)
                    .transform(new CircleCrop())
                    .listener(new RequestListener<Drawable>() {
                        // Returning false lets Glide show the error drawable. The posted request
                        // then tries the remote URL, and it runs only after this failure callback
                        // has returned.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mSynoLorIcon.post(() -> {
                                try {
                                    Glide.with(getContext())
                                            .load(info.getSecondTypeIconUrl())
                                            .error(R.drawable.vivo_magazine_topic_default).transform(new CircleCrop())
                                            .into(mSynoLorIcon);
                                } catch (Exception t) {
                                    LogUtils2.error(TAG, "Glide getSecondTypeIconUrl:t " + t);
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(mSynoLorIcon);
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateSecondTypeTopicViewState: " + e);
        }
    }

    private void updateSynoLorView(BaseWallpaperInfo wallpaperInfo) {
        this.mWallpaperInfo = wallpaperInfo;
        if (wallpaperInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(wallpaperInfo.getSecondTypeId())
                || TextUtils.isEmpty(wallpaperInfo.getSecondTypeAlias())
                || TextUtils.isEmpty(wallpaperInfo.getSecondTypeIconUrl())
                || TextUtils.isEmpty(wallpaperInfo.getSecondTypeIconLocal())) {
            // Incomplete data hides the chip only when the tag is not already this topic id. A
            // chip showing the same topic stays visible.
            if (mSynoLorLayout.getTag() == null || !mSynoLorLayout.getTag().equals(wallpaperInfo.getSecondTypeId())) {
                mSynoLorLayout.setVisibility(GONE);
            }
            return;
        }
        if (mSynoLorLayout == null) {
            return;
        }
        // Fades in only on a hidden-to-visible change. Starting from alpha 0 avoids a flash at
        // full opacity.
        if (mSynoLorLayout.getVisibility() != VISIBLE) {
            mSynoLorLayout.setAlpha(0);
            mSynoLorLayout.setVisibility(VISIBLE);
            ViewAlphaUtil.setViewAlpha(mSynoLorLayout, 1f);
        }
        updateSecondTypeTopicViewState(wallpaperInfo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_wallpaper_special_topic_view;
    }

    @Override
    protected void init(final Context context) {
        mSynoLorLayout = findViewById(R.id.special_topic_layout);
        mSynoLorIcon = findViewById(R.id.special_topic_icon);
        mSynoLorTitle = findViewById(R.id.special_topic_title);
        mSynoLorIcon.setCornerRadius(CornerDrawUtils.getMagazineRadius(context, "RADIUS_S_"));
        mSynoLorLayout.setCornerRadius(CornerDrawUtils.getMagazineRadius(context, "RADIUS_DXXS_"));
        // The bordered background needs the laid-out width and height, which are not yet known
        // during init, so it is built in a posted task.
        mSynoLorLayout.post(() -> {
            if (mSynoLorLayout != null) {
                final float radius = CornerDrawUtils.getMagazineRadius(context, "RADIUS_DXXS_");
                final Drawable bgDrawable = CornerDrawUtils.createBorderCornerDrawable(mSynoLorLayout.getWidth(),
                        mSynoLorLayout.getHeight(), radius, Color.parseColor("#66000000"),
                        context.getResources().getDimension(R.dimen.dp_1), Color.parseColor("#4DFFFFFF"));
                mSynoLorLayout.setBackground(bgDrawable);
            }
        });
        // Touch alpha links both the title and the icon with the chip layout.
        ViewAlphaUtil.setTouchAlphaForViews(mSynoLorTitle, mSynoLorLayout);
        ViewAlphaUtil.setTouchAlphaForViews(mSynoLorIcon, mSynoLorLayout);
        mSynoLorIcon.setOnClickListener(this);
        mSynoLorTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
    }

    @Override
    public void recycle() {
        // Clears the content so a reused view shows no stale topic. The tag and visibility are
        // kept for the next update's comparison.
        mSynoLorIcon.setImageBitmap(null);
        mSynoLorTitle.setText("");
        mWallpaperInfo = null;
    }

    public void setListener(SynoLorListener listener) {
    }

    /**
     * Null info is ignored here, so updateAccessibility never receives null.
     */
    public void update(BaseWallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null) {
            return;
        }
        updateSynoLorView(wallpaperInfo);
        updateAccessibility(wallpaperInfo);
    }

    public interface SynoLorListener {
    }
}
