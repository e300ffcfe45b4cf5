/*
 * A network-error blank page with an icon, a message and a retry button. The constructor builds it
 * through a VBlankView.Builder from overridable getters for the icon, the text and the button
 * labels. A retry click, accepted at most once per 500 ms, calls show() and then notifies the
 * registered refresh listener. setForceColorMode picks the icon and the text colour for a forced
 * mode. Each other setter rebuilds the page with a single changed value.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.color.KxkForceColorMode;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.ui.view.RefreshableView;
import com.quadedor.vv.baselibrary.utils.NetErrorViewUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.torviria.widget.blank.VBlankView;

public class CommonVNetErrorPageView extends VBlankView implements RefreshableView {
    protected VBlankView.Builder blankBuilder;

    public CommonVNetErrorPageView(Context context) {
        this(context, null);
    }

    public CommonVNetErrorPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVNetErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This class's field initialisers have already run here, so retryClickListener is non-null
        // and forceColorMode is 0. Subclass overrides of the getters run before the subclass's own
        // fields are initialised.
        blankBuilder = new VBlankView.Builder(this);
        blankBuilder.setBlankIconResource(getIconResource())
                .setBlankText2(getBlankText())
                .setCenterButtons(getFirstText(), getSecondText(), retryClickListener, null)
                .build();
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }

            long currentTime = System.currentTimeMillis();
            // A lastClickTime of 0 means no click has been accepted yet. A click 300 ms after the
            // last accepted one is dropped, while one at 500 ms or later passes. The time is
            // updated for every accepted click, even when no listener is set.
            if (lastClickTime == 0 || currentTime - lastClickTime >= 500) {
                lastClickTime = currentTime;
                if (refreshListener != null) {
                    show();
                    refreshListener.onRefreshBtnClick();
                }
            }
        }
    };

    private long lastClickTime = 0;

    /**
     * Called once from the constructor; returning null supplies no second label.
     */
    public CharSequence getSecondText() {
        return null;
    }

    public CharSequence getFirstText() {
        return ResourceUtils.getString(R.string.vv_base_origin_net_retry);
    }

    /**
     * Replaces both buttons and their listeners. The built-in debounced retry listener is dropped
     * in favour of firClickListener.
     */
    public final void setButtons(String firstText, String text, View.OnClickListener firClickListener, View.OnClickListener secClickListener) {
        if (blankBuilder != null) {
            blankBuilder.setCenterButtons(firstText,text,firClickListener,secClickListener).build();
        }
    }

    public CharSequence getBlankText() {
        return ResourceUtils.getString(R.string.vv_base_origin_net_error);
    }

    public int getIconResource() {
        // Reads forceColorMode, so the result follows the last value passed to setForceColorMode.
        boolean b = NightModeUtils.resolveNightMode(forceColorMode);
        return NetErrorViewUtils.getBlankIcon(b);
    }

    public int getCenterButtonColor() {
        return HostColorUtils.getHostColor();
    }

    private int forceColorMode = 0;

    RefreshableView.OnRefreshListener refreshListener;


    public void setText(String text) {
        if (blankBuilder != null) {
            blankBuilder.setBlankText2(text).build();
        }
    }

    public void setTextColor(int color) {
        if (blankBuilder != null) {
            blankBuilder.setBlankViewTextColor(color).build();
        }
    }

    public void setIconRes(int res) {
        if (blankBuilder != null) {
            blankBuilder.setBlankIconResource(res).build();
        }
    }

    /**
     * The icon is updated first, then the secondary text colour. Both come from the same
     * night-mode resolution, and each setter calls build again.
     */
    public void setForceColorMode(@KxkForceColorMode int forceColorMode) {
        this.forceColorMode = forceColorMode;
        setIconRes(getIconResource());
        int colorTxtRes = NightModeUtils.resolveNightMode(this.forceColorMode) ?
                R.color.kxk_color_blank_page_text_page_secondary_dark : R.color.kxk_color_blank_page_text_page_secondary_light;
        setTextColor(ContextCompat.getColor(GlobalContext.get(), colorTxtRes));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

}
