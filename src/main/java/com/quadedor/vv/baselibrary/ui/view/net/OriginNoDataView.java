/*
 * Empty-state view: the constructor inflates the no-data layout and styles its refresh button with
 * a semi-bold font, a text colour and a transparent rounded background with a 3 dp outline. Both
 * colours come from one host colour, taken from the configuration when non-zero and otherwise from
 * HostColorUtils. Subclasses can swap the layout through getLayoutId, but it must contain
 * btn_refresh.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.vv.HostConfig;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;

public class OriginNoDataView extends LinearLayout {

    public OriginNoDataView(Context context) {
        this(context, null);
    }

    public OriginNoDataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginNoDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId is called from the constructor, before subclass fields are initialised.
        View.inflate(context, getLayoutId(), this);
        TextView btnRefresh = (TextView) findViewById(R.id.btn_refresh);
        FontManager.applyFontWeightEnum(btnRefresh, FontManager.FontWeight.SEMI_BOLD_600);

        int hostColor = HostConfig.getInstance().themeColor;
        if (hostColor == 0) {
            hostColor = HostColorUtils.getHostColor();
        }

        // Text and outline use the same colour from ThemeShapeUtils.getSystemColor.
        btnRefresh.setTextColor(ThemeShapeUtils.getSystemColor(hostColor, false));
        int strokeWidth = ResourceUtils.dpToPx(3.0F);
        int borderColor = ThemeShapeUtils.getSystemColor(hostColor, false);
        GradientDrawable dra = new GradientDrawable();
        dra.setStroke(strokeWidth, borderColor);
        // A colour of 0 is fully transparent, so only the outline shows.
        dra.setColor(0);
        dra.setCornerRadius(27.0F);
        // The radius is also passed through ThemeShapeUtils after being set directly on the
        // drawable.
        ThemeShapeUtils.setDrawableCornerRadius(dra, 27.0F);
        btnRefresh.setBackground(dra);
    }

    protected int getLayoutId() {
        return R.layout.ugc_layout_small_no_data_view;
    }


    /**
     * A null drawable or a layout without no_data_root leaves the background unchanged.
     */
    public void setRootBackground(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        View rootView = findViewById(R.id.no_data_root);
        if (rootView == null) {
            return;
        }
        rootView.setBackground(drawable);
    }

}
