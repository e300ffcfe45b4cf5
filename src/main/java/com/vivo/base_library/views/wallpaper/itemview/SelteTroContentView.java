/*
 * Shows a wallpaper's description text in a horizontal layout, together with a link mark drawable
 * that carries the image-detail label. `update` stores the wallpaper, sets the text size, and
 * hands the text view and drawable to `WallpaperDescriptionHelper.bindDescription`, whose clicks
 * are passed on to the registered listener. A tap on the text view itself is reported with source
 * 1, unless a link inside the text consumed the tap and the wallpaper is not commercial. `recycle`
 * clears the text and the stored wallpaper so the view can be reused.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.content.res.Configuration;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.HighlightLinkMovementMethod;
import com.vivo.base_library.views.wallpaper.LinkMarkDrawable;
import com.vivo.base_library.views.wallpaper.Recyclable;
import com.vivo.magazine.BaseWallpaperInfo;
import wallpaper.description.WallpaperDescriptionHelper;

public class SelteTroContentView extends BaseLinearLayout implements Recyclable {
    private static final String TAG = "SelteTroDescriptionView";
    /**
     * Created once in `init` with the image-detail string and shadow enabled. It is passed to the
     * description helper on every `update` and refreshed after configuration or text size changes.
     */
    protected LinkMarkDrawable mLinkMarkForFullContent;
    TextView mDescriptionTxv;
    private WallpaperDescriptionHelper.DescriptionClickListener mListener;
    /**
     * Set by `update` and cleared by `recycle`; while it is null, taps on the text view are
     * ignored.
     */
    private BaseWallpaperInfo mWallpaperInfo;

    public SelteTroContentView(Context context) {
        super(context);
    }

    public SelteTroContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelteTroContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelteTroContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Forwards the stored wallpaper, not a caller-supplied one, together with the click source.
     */
    private void onDescriptionClick(int clickSource) {
        if (mListener != null) {
            mListener.onDescriptionClick(mWallpaperInfo, clickSource);
        }
    }

    public TextView getDescriptionView() {
        return mDescriptionTxv;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_wallpaper_ad_description_view_content;
    }

    @Override
    protected void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        mDescriptionTxv = findViewById(R.id.wallpaper_info_description);
        ViewUtil.setDefaultTypeface(mDescriptionTxv);

        mLinkMarkForFullContent = new LinkMarkDrawable(getContext(),
                getContext().getString(R.string.classloader_vivo_magazine_image_detail), false);
        mLinkMarkForFullContent.setShadowEnabled(true);

        ViewAlphaUtil.setTouchAlphaListener(mDescriptionTxv);
        // `check` is true only when the movement method is a `HighlightLinkMovementMethod` that
        // reports a link was clicked. For example, on a non-commercial wallpaper a tap on a link
        // sets `check` to true and nothing is forwarded here, while a tap on plain text forwards
        // source 1. On a commercial wallpaper every tap is forwarded.
        mDescriptionTxv.setOnClickListener(v -> {
            boolean check = false;
            MovementMethod object = mDescriptionTxv.getMovementMethod();
            if (object instanceof HighlightLinkMovementMethod) {
                HighlightLinkMovementMethod method = (HighlightLinkMovementMethod) object;
                check = method.wasClicked();
            }
            if (mWallpaperInfo != null
                    && (mWallpaperInfo.isCommercialWallpaper() || check == false)) {
                SelteTroContentView.this.onDescriptionClick(1);
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After every configuration change, once the base handler has run, the link mark is
        // refreshed.
        if (mLinkMarkForFullContent != null) {
            mLinkMarkForFullContent.refresh();
        }
    }

    @Override
    public void recycle() {
        mDescriptionTxv.setText("");
        mDescriptionTxv.setTag("");
        mWallpaperInfo = null;
    }

    public void setListener(WallpaperDescriptionHelper.DescriptionClickListener mListener) {
        this.mListener = mListener;
    }

    public void update(BaseWallpaperInfo wallpaperInfo, int countColumn) {
        // A null wallpaper leaves the previous text and stored wallpaper untouched.
        if (wallpaperInfo == null) {
            return;
        }
        this.mWallpaperInfo = wallpaperInfo;
        // The text size is reset to 12dip and the link mark refreshed before the description is
        // bound.
        updateTextSize();

        WallpaperDescriptionHelper.bindDescription(wallpaperInfo, mDescriptionTxv, mLinkMarkForFullContent,
                new WallpaperDescriptionHelper.DescriptionClickListener() {
                    @Override
                    public void onDescriptionClick(BaseWallpaperInfo wallpaperInfo, int clickSource) {
                        // Forwards the wallpaper passed in by the helper rather than the stored
                        // field.
                        if (mListener != null) {
                            mListener.onDescriptionClick(wallpaperInfo, clickSource);
                        }
                    }
                });
    }


    /**
     * Switches the text and the link mark to the white ad colour set and fixes the text size at
     * 12dip.
     */
    public void updateStyle() {
        if (mDescriptionTxv != null) {
            mDescriptionTxv.setTextColor(getResources()
                    .getColor(R.color.vivo_magazine_ad_des_text_white_color));
            mDescriptionTxv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        if (mLinkMarkForFullContent != null) {
            mLinkMarkForFullContent
                    .setTextColor(getResources()
                            .getColor(R.color.vivo_magazine_ad_link_drawable_text_white_color));
            mLinkMarkForFullContent
                    .setBackgroundColor(getResources()
                            .getColor(R.color.vivo_magazine_ad_link_drawable_bg_white_color));
        }
    }

    /**
     * The size is always 12dip in device-independent units; the link mark is refreshed afterwards.
     */
    public void updateTextSize() {
        if (mDescriptionTxv != null) {
            mDescriptionTxv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        if (mLinkMarkForFullContent != null) {
            mLinkMarkForFullContent.refresh();
        }
    }

}
