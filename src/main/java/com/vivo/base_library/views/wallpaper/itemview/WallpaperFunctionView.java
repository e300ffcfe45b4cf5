/*
 * Holds the like and menu image buttons of a wallpaper item. init finds them, adds touch alpha
 * feedback and makes this view their click listener. update sets the buttons' bottom margin from
 * the group count, shows or hides the like button, and picks its icon and TalkBack description
 * from the item's priority. The last state passed to updateLikeTalkback is kept in mIsLike.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.magazine.BaseWallpaperInfo;

/**
 * describe:点赞分享
 */
public class WallpaperFunctionView extends BaseLinearLayout implements View.OnClickListener{
    private static final String TAG = "WallpaperOptionsView";
    //点赞、分享
    private ImageView mLikeBtn;
    /**
     * Found through the share_img_btn id.
     */
    private ImageView mMenuBtn;
    private View mFunctionLayout;
    private FunctionsClickListener mWallpaperFunctionsClickListener;
    /**
     * Written by updateLikeTalkback, so it holds the state from the most recent update.
     */
    private boolean mIsLike;

    public WallpaperFunctionView(Context context) {
        super(context);
    }

    public WallpaperFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WallpaperFunctionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Marks the like button as a button for accessibility and sets its spoken text to the liked or
     * disliked string. Any exception is logged rather than thrown.
     */
    private void updateLikeChange(boolean isLike) {
        try {
            AccessibilityUtils.setClassNameDelegate(mLikeBtn, AccessibilityUtils.buttonClassName);
            String likeString = getContext().getString(R.string.vivo_magazine_talkback_view_liked);
            if (isLike) {
                AccessibilityUtils.setTextAccessibilityDescription(mLikeBtn, likeString);
            } else {
                String cancelLikeString = getContext().getString(R.string.vivo_magazine_talkback_view_disliked);
                AccessibilityUtils.setTextAccessibilityDescription(mLikeBtn, cancelLikeString);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateLikeTalkback  e " + e);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_wallpaper_functions_layout;
    }

    @Override
    protected void init(Context context) {
       setOrientation(LinearLayout.VERTICAL);
        mLikeBtn = findViewById(R.id.like_img_btn);
        mMenuBtn = findViewById(R.id.share_img_btn);
        mFunctionLayout = findViewById(R.id.like_share_layout);
        ViewAlphaUtil.setTouchAlphaListeners(mLikeBtn, mMenuBtn);
        mLikeBtn.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mLikeBtn.setOnClickListener(this);
        mMenuBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }

    public void setWallpaperFunctionsClickListener(FunctionsClickListener listener) {
    }

    public void update(BaseWallpaperInfo bindingInfo) {
        if (bindingInfo == null) {
            return;
        }
        // Groups of more than one item get a 3.4 dp bottom margin; groupNum 1 or less gets 4.4 dp.
        if (bindingInfo.groupNum > 1) {
            ViewUtil.setBottomMargin(mFunctionLayout, DensityUtil.dpToPx(getContext(), 3.4f));
        } else {
            ViewUtil.setBottomMargin(mFunctionLayout, DensityUtil.dpToPx(getContext(), 4.4f));
        }
        // Type 2 wallpapers, or items that may not show a like, hide the button. Other items show
        // it again, so a reused view does not keep it hidden.
        if (bindingInfo.getWallpaperType() == 2 || !bindingInfo.showLikeView()) {
            // The button is made visible again in the else branch, because a reused view may have
            // hidden it for an earlier item.
            mLikeBtn.setVisibility(View.GONE);
        } else {
            mLikeBtn.setVisibility(View.VISIBLE);
        }
        //点赞icon是否显示点击态
        boolean isEnabled = bindingInfo.getPriority() == 1;
        Drawable drawable = getResources().getDrawable(isEnabled ? R.drawable.vivo_magazine_preview_favorite_btn_icon_enable_new : R.drawable.vivo_magazine_preview_favorite_btn_icon_new);
        // Null check skips the icon change and keeps the previous image if no drawable comes back.
        if (drawable != null) {
            // Auto-mirroring flips the icon in right-to-left layouts.
            drawable.setAutoMirrored(true);
            mLikeBtn.setImageDrawable(drawable);
        }
       updateLikeTalkback(isEnabled);
    }

    /**
     * When the item is not liked, the content description is set to the like string; when it is
     * liked, it is set to the dislike string. Errors are logged, so a failure here never
     * interrupts update.
     */
    protected void updateLikeTalkback(boolean isLiked) {
        mIsLike = isLiked;
        try {
            AccessibilityUtils.setClassNameDelegate(mLikeBtn, AccessibilityUtils.buttonClassName);
            String likeString = getContext().getString(R.string.vivo_magazine_talkback_view_like);
            if (!isLiked) {
                AccessibilityUtils.setContentDescription(mLikeBtn, likeString);
            } else {
                String cancelLikeString = getContext().getString(R.string.vivo_magazine_talkback_view_dislike);
                AccessibilityUtils.setContentDescription(mLikeBtn, cancelLikeString);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateLikeTalkback  e " + e);
        }
    }

    public interface FunctionsClickListener {

    }
}
