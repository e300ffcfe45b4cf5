/*
 * Abstract base for a setting menu on an image detail screen. The constructor inflates the
 * subclass's layout and then calls bindViews, which finds the menu container inside it. Subclasses
 * supply the layout id, the state and refresh hooks, release, and the preview, top and bottom
 * views. The host passes in position, items, selection, tag, info and index through setters that
 * only store the values for subclasses to read.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.magazine.WebLauncher2;

import com.vivo.base_library.beans.IImageBase;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.base.CommonImageDetailActivity;

import java.util.List;

public abstract class BaseSettingMenu {
    protected Context context;
    protected ViewGroup parent;
    protected CommonImageDetailActivity.ImageDetailActions host;
    protected View rootView;
    private FrameLayout menuContainer;
    protected String tag;
    protected WebLauncher2 info;
    /**
     * Stays -1 until setIndex is called.
     */
    protected int index = -1;
    protected List items;
    protected int position;
    protected boolean selected;

    public BaseSettingMenu(Context context, ViewGroup parent,
                           CommonImageDetailActivity.ImageDetailActions host) {
        this.context = context;
        this.parent = parent;
        this.host = host;
        // bindViews reads rootView, so inflation must come first; both run inside this
        // constructor, so a subclass override runs before that subclass's own field initialisers.
        inflateRootView();
        bindViews(rootView);
    }

    protected abstract int getLayoutId();

    private void inflateRootView() {
        // A null root returns the inflated view unattached to any parent.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    public void onImageBind(IImageBase item) {

    }

    public abstract void updateState(boolean enable, boolean visible);

    public abstract void refresh();

    public abstract void refreshState();

    public abstract void release();

    public abstract ImageView getPreviewImage();

    public abstract View getTopView();

    public abstract View getBottomView();

    public void bindViews(View container) {
        // Searches rootView rather than the container argument; an override that skips super
        // leaves getMenuContainer returning null.
        menuContainer = rootView.findViewById(R.id.setting_menu_container);
    }

    public void onResume() {

    }

    public View getRootView() {
        return rootView;
    }

    public FrameLayout getMenuContainer() {
        return menuContainer;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setInfo(WebLauncher2 info) {
        this.info = info;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
