/*
 * Supplies ViewPager2 with pages from a prebuilt fragment list and tab titles from a parallel
 * title list, both held by reference so the owner can change them in place. The page count follows
 * the titles list, not the fragments list.
 */
package com.quadedor.vv.uploader.ugcuploader.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.uploader.ugcuploader.fragment.AttentionAndFansFragment;

import java.util.List;

import pager.PageTitleProvider;

public class AttentionAndFansFragmentAdapter extends FragmentStateAdapter implements PageTitleProvider {

    private List fragments;
    private List titles;

    public AttentionAndFansFragmentAdapter(FragmentActivity activity, List fragments, List titles) {
        super(activity);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment createFragment(int position) {
        // An empty list or an out-of-range position yields a placeholder fragment with empty ids,
        // so a titles list longer than the fragments list does not throw here.
        if (ListUtils.isEmpty(fragments)
                || position < 0 || position >= fragments.size()) {
            return AttentionAndFansFragment.newInstance("", "", 0, 0);
        }
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public String getPageTitle(int position) {
        // Empty or null titles give null; otherwise position must be below titles.size().
        if (ListUtils.isEmpty(titles)) {
            return null;
        }
        return (String) titles.get(position);
    }
}
