/*
 * Pager adapter whose page objects are themselves Views: each is added to the container on
 * instantiate and removed on destroy, so isViewFromObject is an identity check. Titles come from a
 * parallel list by position, and the count is zero while pages is null.
 */
package com.vivo.preview_module.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImageSettingsAdapter extends PagerAdapter {
    private List pages;
    private List titles;

    @Override
    public void destroyItem(ViewGroup view, int position, Object holder) {
        view.removeView((View) holder);
    }

    @Override
    public int getCount() {
        List list = this.pages;
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        Object v = this.pages.get(position);
        view.addView((View) v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object holder) {
        return view == holder;
    }
}
