/*
 * Builds a sub-page title bar by inflating a layout around a toolbar, padding the toolbar below
 * the status bar and forwarding back, title, menu and touch listeners to it. The constructor
 * inflates the layout first and then configures the toolbar, and the public methods act on the
 * toolbar found during inflation. Several setters cache their last value and skip repeated calls.
 * Title touches reach the registered listener only while dispatching is enabled.
 */
package com.vivo.preview_module.view.wrapview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.preview_module.view.TeenModeMenuHelper;

public class SubPageTitleLayout extends FrameLayout {

    private static final String TAG = "SubPageTitleLayout";
    //未设置颜色时的默认值
    private static final int BACKGROUND_DEFAULT_VALUE = -909;
    //顶部
    private VToolbar mBbkTitleView;
    private VDivider mSubPageTitleDivider;
    /**
     * Null until the first setMoreIconVisible call, so that first call is never skipped as a
     * repeat.
     */
    private Boolean mMoreVisible;
    private Boolean mDividerLineVisible;
    /**
     * Holds the id returned when the more item was last added. setMoreIconVisible(false) passes it
     * to removeMenuItem, and getIconMoreMenuId exposes it.
     */
    private int iconMoreMenuId;
    /**
     * Both colour caches start at the sentinel, so the first colour passed in normally differs
     * from the cache and gets applied.
     */
    private int mBackIconTintColor = BACKGROUND_DEFAULT_VALUE;
    private int mTitleBackgroundColor = BACKGROUND_DEFAULT_VALUE;
    private OnTouchListener mTitleTouchListener;
    /**
     * Starts true, so title touches are forwarded until setNeedDispatchEvent(false) is called.
     */
    private boolean mNeedDispatchEvent = true;

    public SubPageTitleLayout(@NonNull Context context) {
        this(context, null);
    }

    public SubPageTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubPageTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run first because adapterOs works on the toolbar that init looks up.
        init(context);
        adapterOs();
    }

    private void adapterOs() {
        mBbkTitleView.setVisibility(VISIBLE);
        mBbkTitleView.setNavigationIcon(3859);
        mBbkTitleView.setTitleDividerVisibility(false);

        if (mBbkTitleView != null) {
            // Makes the toolbar background transparent, so the colour set by
            // setTitleBackgroundColor on this layout shows through.
            mBbkTitleView.setBackgroundColor(0x00000000);
            mBbkTitleView.setOnClickListener(null);
        }

    }


    private void init(Context context) {
        // With attachToRoot set to true, inflate returns this layout itself, so the toolbar lookup
        // searches the inflated children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.vivo_magazine_sub_page_title_layout, this, true);
        mBbkTitleView = contentView.findViewById(R.id.sub_page_title_bbk_title);
        mBbkTitleView.setVToolBarHeightType(60);
        mBbkTitleView.setHighlightVisibility(false);
        // Returning false leaves the touch unconsumed, so the toolbar's own handling goes on
        // whether or not the listener ran.
        mBbkTitleView.setOnTitleTouchListener((view, motionEvent) -> {
            if (mTitleTouchListener != null && mNeedDispatchEvent) {
                mTitleTouchListener.onTouch(view, motionEvent);
            }
            return false;
        });
        // The top padding equals the status bar height, which keeps the toolbar content out from
        // under the status bar.
        mBbkTitleView.setPadding(0, CommonUtil2.getStatusBarHeight(context),0, 0);

    }

    private void initMoreDrawable() {
        iconMoreMenuId = mBbkTitleView.addMenuItem(3861);
    }

    public void addMenuView(View menuView) {
        mBbkTitleView.addMenuView(menuView);
    }





    public void addMoreBtn() {
         // Unlike initMoreDrawable, this uses the two-argument addMenuItem. It also sets the share
         // talkback description on the item.
         iconMoreMenuId =  mBbkTitleView.addMenuItem(3861,3861);
        mBbkTitleView.setMenuItemContentDescription(3861, getContext().getResources()
                .getString(R.string.vivo_magazine_talkback_share));
    }

    public void addTeenBtnInVisible() {
        TeenModeMenuHelper.addTeenModeMenuItem(mBbkTitleView);
        // Alpha 0 keeps the teen-mode item in the toolbar but makes it fully transparent.
        mBbkTitleView.setMenuItemAlpha(1000, 0);
    }

    @SuppressLint("RestrictedApi")
    public View getBackIconView() {
        return mBbkTitleView.getNavButtonView();
    }

    public VToolbar getBbkTitleView() {
        return mBbkTitleView;
    }

    public int getIconMoreMenuId() {
        return iconMoreMenuId;
    }

    public void setBackButtonIconTint(int color) {
        // On ROM 16 or later the tint is left alone. The cache is not updated either, so the same
        // colour is not skipped later.
        if(VersionUtils.isRomAtLeast16()){
            return;
        }
        if (mBackIconTintColor == color) {
            return;
        }
        mBackIconTintColor = color;
        if (mBbkTitleView != null) {
            mBbkTitleView.setNavigationIconTint(ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
        }
    }


    public void setDividerLineAlpha(float alpha) {
        // Maps a 0 to 1 fraction to 0 to 255. For example, 0.5 gives 127.5, which truncates to
        // 127.
        mBbkTitleView.setTitleDividerAlpha((int) (alpha * 255));
    }

    public void setDividerLineVisible(boolean visible) {
        // The first call finds the cache null and always applies. Later calls with an unchanged
        // value return early.
        if (mDividerLineVisible != null && mDividerLineVisible == visible) {
            return;
        }
        mDividerLineVisible = visible;
        mBbkTitleView.setTitleDividerVisibility(visible);
    }

    public void setMoreIconAlpha() {

    }

    public void setMoreIconVisible(boolean visible) {
        if (mMoreVisible != null && mMoreVisible == visible) {
            return;
        }
        mMoreVisible = visible;
        // The add or remove below sits between startAddMenu and endAddMenu.
        mBbkTitleView.startAddMenu();
        if (visible) {
            initMoreDrawable();
            mBbkTitleView.setMenuItemContentDescription(3861, getContext().getResources()
                    .getString(R.string.vivo_magazine_talkback_share));
        } else {
            // Removes the item by the id stored at its last add. Showing it again adds a fresh
            // item and replaces that id.
            mBbkTitleView.removeMenuItem(iconMoreMenuId);
        }
        mBbkTitleView.endAddMenu();
    }

    public void setNeedDispatchEvent(boolean needDispatchEvent) {
        mNeedDispatchEvent = needDispatchEvent;
    }

    public void setNightModeFollowConfigurationChange(boolean value) {
        if (mBbkTitleView != null) {
            mBbkTitleView.setNightModeFollowwConfigurationChange(value);
        }
    }

    public void setOnBackClickListener(OnClickListener listener) {
        if (mBbkTitleView != null) {
            mBbkTitleView.setNavigationOnClickListener(listener);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Replaces the usual click handling for this layout. The listener goes to the toolbar's
        // title clicks, not to this FrameLayout.
        if (mBbkTitleView != null) {
            mBbkTitleView.setOnTitleClickListener(l);
        }
    }


    public void setOnMoreClickListener(VToolbarInternal.OnMenuItemClickListener listener) {
        if (mBbkTitleView != null) {
            mBbkTitleView.setMenuItemClickListener(listener);
        }
    }

    public void setTitleBackgroundColor(int color) {
        if (mTitleBackgroundColor == color) {
            return;
        }
        mTitleBackgroundColor = color;
        // Colours this layout rather than the toolbar.
        setBackgroundColor(color);
    }

    public void setTitleText(String titleText) {
        if (mBbkTitleView != null) {
            mBbkTitleView.setTitle(titleText);
        }
    }

    public void setTitleTouchListener(OnTouchListener titleTouchListener) {
        // The listener is only stored here. The title touch callback set in init calls it.
        mTitleTouchListener = titleTouchListener;
    }

    public void setVToolBarHeightType(int height) {
        // Replaces the height type that init set.
        mBbkTitleView.setVToolBarHeightType(height);
    }

}
