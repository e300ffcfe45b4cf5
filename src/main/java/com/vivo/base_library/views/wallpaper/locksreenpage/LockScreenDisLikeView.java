/*
 * Compound view that inflates a layout holding one icon and switches that icon between an enabled
 * and a disabled drawable. The two update methods use different drawable pairs but follow the same
 * rule: true shows the enabled icon and adds touch-alpha feedback, false shows the disabled icon
 * and removes the touch listeners.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ViewAlphaUtil;

public final class LockScreenDisLikeView<T> extends RelativeLayout {

    private ImageView mDisLikeIcon;

    /**
     * Called from the three-argument constructor, which the other two delegate to, so the icon
     * lookup always happens; the null checks in the update methods only matter if the layout lacks
     * the icon id.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.magazine_lockscreen_dislike_view_layout, this);
        mDisLikeIcon = findViewById(R.id.dislike_icon);
        NightModeUtil.resetNightMode(mDisLikeIcon);
    }

    public LockScreenDisLikeView(Context context) {
        this(context, null);
    }

    public LockScreenDisLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LockScreenDisLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Toggles touch feedback on this whole view, not only on the icon.
     */
    private void changeAlpha(boolean showAlpha) {
        if (showAlpha) {
            ViewAlphaUtil.setTouchAlphaListener(this);
        } else {
            ViewAlphaUtil.clearTouchListeners(this);
        }
    }

    public void updateStyle(boolean isImmersed) {
        if (mDisLikeIcon != null) {
            mDisLikeIcon.setImageResource(isImmersed ? R.drawable.card_wallpaper_dislike_icon : R.drawable.card_wallpaper_dislike_disable_icon);
        }
        changeAlpha(isImmersed);
    }

    /**
     * @param isImmersed 是否沉浸下
     */
    public void updateImmersedStyle(boolean isImmersed) {
        if (mDisLikeIcon != null) {
            mDisLikeIcon.setImageResource(isImmersed ? R.drawable.image_page_dislike_icon : R.drawable.image_page_dislike_disable_icon);
        }
        changeAlpha(isImmersed);
    }
}
