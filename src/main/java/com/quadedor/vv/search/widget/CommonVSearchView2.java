/*
 * Fits the VSearchView2 search bar to the app's light or dark theme and its host color. The
 * attribute constructors reset the view's night mode, cache the back image and tint the search
 * button text. applyResource picks the hint color, search icon, clear icon and back icon from the
 * night-mode setting or forceDark, and records the choice in darkMode. Attaching to a window and
 * configuration changes both reapply these resources, and attaching also centers the search
 * button.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.search.VSearchView2;

public class CommonVSearchView2 extends VSearchView2 implements ColorAdaptive
{
    /**
     * Cached in init, so it stays null with the one-argument constructor. In that case the back
     * icon and click listener are never set.
     */
    private ImageView backImage;

    private boolean forceDark = false;

    /**
     * Null until applyResource first runs. Once it is set, later attaches skip reapplying unless
     * NightModeUtils.nightModeOverride is true.
     */
    protected Boolean darkMode = null;

    /**
     * Unlike the other constructors this one skips init, so there is no night-mode reset, cached
     * back image or host-color tint.
     */
    public CommonVSearchView2(Context context)
    {
        super(context);
    }

    public CommonVSearchView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CommonVSearchView2(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The early return also skips the search-button centering below, so centering happens only
        // on attaches that reapply resources.
        if(!NightModeUtils.nightModeOverride){
            if (darkMode != null) {
                return;
            }
        }
        applyResource();

        VViewUtils.setMarginTop(getSearchButton(), 0);
        // The cast assumes the search button sits in a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getSearchButton().getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        getSearchButton().setLayoutParams(layoutParams);
    }

    private void init(){
        //init nightMode
        NightModeUtils.resetViewNightMode(this);

        backImage = getSearchBackImage();

        applyHostColor();
    }

    /**
     * Returns false instead of throwing when there is no edit field.
     */
    public boolean getFocused(){
        EditText editText=this.getSearchEdit();
        if(editText==null) {
            return false;
        }
        return editText.isFocused();
    }

    private void applyHostColor(){
        int color = HostColorUtils.getHostColor();
        this.setSearchButtonTextColor(ColorStateList.valueOf(color));
    }

    @Override
    public void applyResource(){
        Context context=getContext();
        boolean darkModei = NightModeUtils.isNightModeEnabled();
        if (forceDark) {
            darkModei = true;
        }
        this.darkMode = darkModei;
        // One flag drives every choice below, so the hint, search icon, clear icon and back icon
        // always match the same theme.
        int color = 0;
        if(darkModei){
            color = R.color.kxk_color_text_page_tertiary_dark;
        } else{
            color = R.color.kxk_color_text_page_tertiary_light;
        }
        this.setSearchHintTextColor(ContextCompat.getColor(GlobalContext.get(),color));
        //搜索图标
        int drawableid=0;
        if(darkModei){
            drawableid = R.drawable.kxk_vsearch_icon_dark;
        } else {
            drawableid = R.drawable.kxk_vsearch_icon;
        }
        this.setSearchIndicatorIcon(ResourceUtils.getDrawable(drawableid));
        //清空图标
        int clearid=0;
        if(darkModei){
            clearid = R.drawable.kxk_search_clear_btn_dark;
        } else {
            clearid = R.drawable.kxk_search_clear_btn_light;
        }
        this.setClearIcon(ResourceUtils.getDrawable(clearid));
        //返回图标id
        if (backImage != null) {
            int backid=0;
            if(darkModei){
                backid = R.drawable.kxk_search_back_icon_dark;
            } else {
                backid = R.drawable.kxk_search_back_icon;
            }
            backImage.setImageDrawable(ResourceUtils.getDrawable(backid));
        }
    }

    public void setSearchBackImageClick(@Nullable View.OnClickListener listener) {
        if (backImage != null) {
            backImage.setOnClickListener(listener);
        }
    }

    /**
     * Puts the cursor at the string's length; for example, "abc" places it after the third
     * character. The edit must hold at least that many characters, and a null string throws.
     */
    public void setSelection(String string) {
        EditText editText = this.getSearchEdit();
        if(editText==null){
            return;
        }
        editText.setSelection(string.length());
    }

    @Override
    protected void onConfigurationChanged(Configuration paramConfiguration)
    {
        super.onConfigurationChanged(paramConfiguration);
        // All six reset flags restore the base view's defaults before applyResource sets the theme
        // resources again for the new configuration.
        this.resetDefaultRes(true, true, true, true, true, true);
        applyResource();
    }
}
