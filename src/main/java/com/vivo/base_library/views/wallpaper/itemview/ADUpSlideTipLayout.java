package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The slide-up tip over an ad wallpaper: a layer at the bottom of the page that holds the ad's
 * button container (the download button goes there) and remembers the package of the app the ad
 * downloads, so download updates for that package find it.
 */
public class ADUpSlideTipLayout extends FrameLayout {
    private final LinearLayout btnContainer;
    private String mAdPackageName;

    public ADUpSlideTipLayout(Context context) {
        this(context, null);
    }

    public ADUpSlideTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        btnContainer = new LinearLayout(context);
        btnContainer.setGravity(Gravity.CENTER);
        addView(btnContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public ViewGroup getBtnContainer() {
        return btnContainer;
    }

    public String getMAdPackageName() {
        return mAdPackageName;
    }

    public void setMAdPackageName(String adPackageName) {
        mAdPackageName = adPackageName;
    }

    /** Takes the tip off its page: the button goes, the package is forgotten. */
    public void recycle() {
        btnContainer.removeAllViews();
        mAdPackageName = null;
        setOnClickListener(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
