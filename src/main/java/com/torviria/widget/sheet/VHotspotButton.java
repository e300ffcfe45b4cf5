/*
 * A clickable RelativeLayout that inflates an icon layout into itself and acts as a button. Every
 * constructor runs init after super, which finds the icon, optionally resizes it and opts it out
 * of night-mode recoloring. Background setters are redirected to the icon instead of the
 * container, and accessibility reports the view as a Button.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VViewUtils;

public class VHotspotButton extends RelativeLayout {

    private Context mContext;
    private ImageView mButtonIcon;

    public VHotspotButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VHotspotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VHotspotButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public VHotspotButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout and returns this, so the lookup
        // searches the container's own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.torviria_sheet_hotspot_button_rom14_0, this);
        mButtonIcon = view.findViewById(R.id.button_icon);
        // On feature-enabled ROM builds above 6, the icon is set to 30×30dp converted to px; at
        // density 3.0 that is 90×90 px. The icon's layout params from the inflated layout are
        // reused and must be non-null.
        if(DomesticSearchView.isFeatureAvailable(mContext)) {
            if(DomesticSearchView.isVosRomAbove6(mContext)) {
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams = mButtonIcon.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                mButtonIcon.setLayoutParams(layoutParams);
            }
        }
        // Touch-driven click animation is attached to the whole container, not only the icon.
        VViewUtils.setClickAnimByTouchListener(view);
        // The icon keeps its own colors: the reflection helper sets its night mode to 0, and on
        // Android 10+ force-dark is switched off.
        VReflectionUtils.setNightMode(mButtonIcon, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mButtonIcon.setForceDarkAllowed(false);
        }
    }

    public ImageView getButtonIcon() {
        return mButtonIcon;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The class name is reported as Button, so accessibility services describe this layout as
        // a button.
        info.setClassName(Button.class.getName());
    }

    @Override
    public void setBackground(Drawable background) {
        // View's constructor can call setBackground for an XML background before init has set
        // mButtonIcon. That early call is dropped; later calls style the icon instead of the
        // container.
        if (mButtonIcon == null) {
            return;
        }
        mButtonIcon.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Unlike setBackground, this has no null check, so it assumes init has already run.
        mButtonIcon.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        mButtonIcon.setBackgroundResource(resid);
    }

}
