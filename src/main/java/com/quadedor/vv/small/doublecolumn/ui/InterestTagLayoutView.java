/*
 * Shows an interest tag as an icon plus a medium-weight title inflated from a layout, and switches
 * the icon and text color between light and dark. Callers store both icon URLs with setIconUrls
 * first. applyResource picks the theme from the global night-mode flag. onColorModeChanged picks
 * it from the passed color mode and from then on makes applyResource do nothing. setLabelIcon and
 * setLabelTitle set the content directly, regardless of theme.
 */
package com.quadedor.vv.small.doublecolumn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;

/**
 * 兴趣标签视图
 * <p>
 * 实现 {@link ColorAdaptive} 接口，夜间模式切换时切换图标和文字颜色。
 */
public class InterestTagLayoutView extends LinearLayout implements ColorAdaptive {
    private ImageView iconView;
    private TextView titleView;
    /**
     * Kept so the ImageLoader calls in applyTheme and setLabelIcon have a context.
     */
    private Context context;
    private String lightIconUrl;   // 明亮模式图标 URL
    private String darkIconUrl;    // 夜间模式图标 URL
    private boolean themeOverridden; // 是否已通过 ColorAdaptive 覆盖主题

    public InterestTagLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.interest_tag_layout, this, true);
        iconView = (ImageView) findViewById(R.id.interest_tag_img);
        titleView = (TextView) findViewById(R.id.interest_tag_text);
        FontManager.applyFontWeightEnum(titleView, FontManager.FontWeight.MEDIUM_500);
    }

    public InterestTagLayoutView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 设置明亮/夜间模式图标 URL
     *
     * @param lightUrl 明亮模式图标 URL
     * @param darkUrl  夜间模式图标 URL
     */
    public final void setIconUrls(String lightUrl, String darkUrl) {
        lightIconUrl = lightUrl;
        darkIconUrl = darkUrl;
    }

    @Override
    public final void onColorModeChanged(int colorMode) {
        // 标记已覆盖主题，按传入的 colorMode 切换图标和文字颜色
        themeOverridden = true;
        // This class never clears themeOverridden. After the first call here, global night-mode
        // changes reaching applyResource are ignored.
        boolean isDark = NightModeUtils.isColumnNightMode(colorMode);
        applyTheme(isDark);
    }

    /**
     * 根据夜间模式状态应用图标和文字颜色
     *
     * @param isDark 是否夜间模式
     */
    private void applyTheme(boolean isDark) {
        // iconView is assigned in init by both constructors, so it is null only if findViewById
        // found no such view.
        if (iconView == null) {
            return;
        }

        if (isDark) {
            // If the URL for the current mode is null, the previously shown icon stays in place
            // while the text color still changes.
            if (darkIconUrl != null) {
                ImageLoader.getInstance().display(context, darkIconUrl, iconView);
            }
            if (titleView != null) {
                // Colors are resolved through GlobalContext.get() rather than the view's own
                // context.
                titleView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_text_page_primary_dark));
            }
        } else {
            if (lightIconUrl != null) {
                ImageLoader.getInstance().display(context, lightIconUrl, iconView);
            }
            if (titleView != null) {
                titleView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_text_page_primary_light));
            }
        }
    }

    @Override
    public void applyResource() {
        // 已通过 onColorModeChanged 覆盖则无需操作
        if (themeOverridden) {
            return;
        }
        // 根据夜间模式状态应用资源
        applyTheme(NightModeUtils.isNightModeEnabled());
    }

    /**
     * 设置标签图标
     *
     * @param url 图标 URL
     */
    public final void setLabelIcon(String url) {
        if (iconView != null && url != null) {
            // Uses load with a null second argument instead of the display call used by
            // applyTheme. A later theme change replaces this icon whenever the URL for that mode
            // is set.
            ImageLoader.getInstance().load(context, null, url, iconView);
        }
    }

    /**
     * 设置标签标题
     *
     * @param title 标签标题文本
     */
    public void setLabelTitle(String title) {
        // A null title is passed straight to setText.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
