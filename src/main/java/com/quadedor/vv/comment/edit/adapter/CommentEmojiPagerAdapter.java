/*
 * Serves pager pages from the list in the public fragments field, which must be assigned before
 * the pager asks for a count or a page.
 */
package com.quadedor.vv.comment.edit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;

import java.util.List;

public final class CommentEmojiPagerAdapter extends FragmentStatePagerAdapter {
    public List fragments;

    public CommentEmojiPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public final int getCount() {
        return this.fragments.size();
    }

    public final Fragment getItem(int position) {
        // Each element must be a BaseFragment2, or the cast throws.
        return (BaseFragment2) this.fragments.get(position);
    }
}
