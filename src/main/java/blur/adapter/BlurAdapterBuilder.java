/*
 * Collects the settings BlurAdapter reads, through chained setters that each return the same
 * builder. BlurAdapter reads the fields directly from the same package. References left unset stay
 * null, and layoutId stays 0, which makes the adapter skip the NestedScrollLayout lookup.
 */
package blur.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ui.widget.TitleBarDividerToggle;
import ui.widget.ViewVisibilityToggle;
import ui.widget.VisibilityToggle;

import com.torviria.core.blur.ScrollBlurCallback;
import com.vivo.base_library.utils.ThemeConstants;
import com.vivo.preview_module.view.TitleBar;
import com.vivo.sybenix.nestedScroll.NestedScrollCallback;

public class BlurAdapterBuilder {

    Drawable topDrawable;
    Drawable bottomDrawable;
    ScrollBlurCallback blurScrollListener;
    RecyclerView recyclerView;
    View topView;
    View bottomView;
    VisibilityToggle scrollListener;
    /**
     * Defaults to ThemeConstants.cornerRadiusPx. BlurAdapter only treats the value 0 specially.
     */
    int blurMode = ThemeConstants.cornerRadiusPx;
    NestedScrollCallback nestedListener;
    ScrollCondition scrollCondition;

    int layoutId;

    public interface ScrollCondition {
        // Returning true skips the blur updates while scrolling.
        boolean shouldUpdate();
    }

    /**
     * A TitleBar gets a TitleBarDividerToggle, and any other view, including null, gets a
     * ViewVisibilityToggle. This and setScrollListener write the same field, so whichever runs
     * last wins.
     */
    public BlurAdapterBuilder setTargetView(View view) {
        if (view instanceof TitleBar) {
            this.scrollListener = new TitleBarDividerToggle((TitleBar) view);
        } else {
            this.scrollListener = new ViewVisibilityToggle(view);
        }
        return this;
    }

    public BlurAdapterBuilder setScrollListener(VisibilityToggle toggle) {
        this.scrollListener = toggle;
        return this;
    }

    public  BlurAdapterBuilder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public  BlurAdapterBuilder setNestedListener(NestedScrollCallback nestedListener) {
        this.nestedListener = nestedListener;
        return this;
    }

    public  BlurAdapterBuilder setScrollCondition(ScrollCondition scrollCondition) {
        this.scrollCondition = scrollCondition;
        return this;
    }

    public  BlurAdapterBuilder setBlurScrollListener(ScrollBlurCallback blurScrollListener) {
        this.blurScrollListener = blurScrollListener;
        return this;
    }

    public BlurAdapterBuilder setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public BlurAdapterBuilder setTopView(View topView) {
        this.topView = topView;
        return this;
    }

}
