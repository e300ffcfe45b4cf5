/*
 * Picks theme-dependent drawables, colors and text sizes. The static methods choose like icons
 * from the like state, the like count and the q0_2 flags checked on each call. The instance is a
 * lazily created singleton holding a Context and three flags read once in its constructor;
 * getBlueLightTextColor and setPreviewDescTextSize use that Context, and the description size also
 * uses one of the stored flags.
 */
package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.base_library.utils.m1_2;
import com.vivo.base_library.utils.q0_2;
import com.vivo.classloader.R;

public class FunTouchUIHelper {
    private static final String TAG = "FunTouchUIHelper";
    private boolean mIsOS91;
    private boolean mIsOS12;
    private boolean mIsOS14;
    private Context mContext;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile FunTouchUIHelper mInstance = null;

    /**
     * Only the first caller's context is stored; contexts passed later are ignored.
     */
    public static FunTouchUIHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FunTouchUIHelper.class) {
                if (mInstance == null) {
                    mInstance = new FunTouchUIHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The flags are read once here, so later calls do not see any change in them.
     */
    private FunTouchUIHelper(Context context) {
        mContext = context;
        mIsOS91 = q0_2.G();
        mIsOS12 = q0_2.C();
        mIsOS14 = q0_2.D();
    }

    public static int getLikeDrawableId(boolean isLiked, String likeNumber) {
        try {
            // Example: likeNumber "0" with isLiked false returns the empty-like icon; "12" or a
            // liked state falls through to the icons below; "abc" throws in parseInt, is logged
            // and also falls through.
            if (TextUtils.isEmpty(likeNumber) || Integer.parseInt(likeNumber) == 0) {
                if (!isLiked) {
                    return q0_2.C() ? com.vivo.base_library.R.drawable.vivo_magazine_like_os14
                            : R.drawable.vivo_magazine_unlike_default;
                }
            }
        }catch (Exception e) {
            m1_2.a(TAG , "parseInt mLikeNumber error " + e);
        }
        // q0_2.D() and q0_2.C() both give the os14 not-liked icon; only the liked icon differs
        // between them.
        final int ICON_NOT_LIKED = q0_2.D()
                ? R.drawable.ic_icon_not_liked_os14
                : q0_2.C()
                ? R.drawable.ic_icon_not_liked_os14
                : R.drawable.vivo_magazine_like_default;

        final int ICON_LIKED = q0_2.D()
                ? R.drawable.ic_icon_liked_os14
                : q0_2.C()
                ? R.drawable.vivo_magazine_like_click_default_os12
                : R.drawable.vivo_magazine_like_click_default;
        return isLiked? ICON_LIKED : ICON_NOT_LIKED;
    }

    public static int getPreviewLikeDrawableId(boolean isLiked) {
        return isLiked
                ? R.drawable.vivo_magazine_preview_favorite_btn_icon_enable_new
                : R.drawable.vivo_magazine_preview_favorite_btn_icon_new;
    }


    private void setTextSize(TextView textView, int resId) {
        // A null view, a non-positive resource id or a null context is logged and skipped.
        if (textView == null || resId <= 0 || mContext == null) {
            MSLog.e(TAG, "setTextSize,wrong argument, textView=" + textView + ", size=" + resId);
            return;
        }
        int textSizePx = mContext.getResources().getDimensionPixelSize(resId);
        // The dimension is already in pixels, so it is set in PX units to avoid a second density
        // scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public int getBlueLightTextColor() {
        // With system color mode on, the system list gives index 1 at night and index 2 by day; if
        // the list is null or too short, the method falls through to the last return, as it also
        // does when q0_2.B() is false.
        if (VThemeIconUtils.isSystemColorModeEnable()) {
            int[] mIntArray = VThemeIconUtils.getSystemColorList();
            if (VThemeIconUtils.isNightMode(mContext)) {
                if (mIntArray != null && mIntArray.length > 1) {
                    return mIntArray[1];
                }
            } else {
                if (mIntArray != null && mIntArray.length > 2) {
                    return mIntArray[2];
                }
            }
        } else {
            if (q0_2.B()) {
                return mContext.getColor(R.color.vivo_magazine_text_color_blue_light_os_11);
            }
        }
        return mContext.getColor(
                q0_2.H()
                        ? R.color.vivo_magazine_text_color_blue_light_os_9
                        : R.color.vivo_magazine_text_color_blue_light);
    }

    public void setPreviewDescTextSize(TextView textView) {
        // Uses the flag stored at construction to pick between the two description sizes.
        setTextSize(textView,mIsOS91 ? R.dimen.vivo_magazine_text_size_desc_os_91 : R.dimen.vivo_magazine_text_size_desc);
    }
}
