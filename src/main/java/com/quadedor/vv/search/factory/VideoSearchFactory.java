/*
 * Video-only search mode, chosen by SearchFactoryProvider while the network state is disabled. It
 * has one video tab and one SearchResultFragment, records no history and makes no hot-word
 * request. Its constructor is private, so getInstance2 is the only way to get it, yet the
 * inherited constructor still reads the tab config that this class never uses. Most of its
 * overrides are final.
 */
package com.quadedor.vv.search.factory;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.activity.UgcSearchActivity;
import com.quadedor.vv.search.fragment.SearchResultFragment;
import com.quadedor.vv.search.fragment.UgcSearchRecommendFragment;
import com.quadedor.vv.search.fragment.UgcSearchResultFragment;
import com.quadedor.vv.search.viewmodel.SearchHotWordPresenter;

import java.util.ArrayList;
import java.util.List;

import fragmentation.CurrentFragment;
import fragmentation.FragmentUtils;

public class VideoSearchFactory extends DefaultSearchFactory {
    private static VideoSearchFactory instance2;

    @Override
    public final int adjustIndex(int i) {
        return 0;
    }

    @Override
    public final void updateSearchState() {
        SearchRequestSingleton.getInstance().fromHistory = true;
    }

    @Override
    public final void requestSearch(SearchHotWordPresenter searchHotWordPresenter) {
    }

    @Override
    public final void recordSearchHistory(String keyword, Object param) {
    }

    @Override
    public final List getTabTitles() {
        List<String> mTabTitles;
        mTabTitles = new ArrayList<>(1);
        mTabTitles.add(ResourceUtils.getString(R.string.search_video_tab));
        return mTabTitles;
    }

    @Override
    public final void updateVisibility(View view) {
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void openSearchPage(Context context, String keyword, EditText editText) {
        if (context instanceof UgcSearchActivity) {
            final UgcSearchActivity searchActivity = (UgcSearchActivity) context;

            final CurrentFragment current = (CurrentFragment) FragmentUtils.top(searchActivity.getSupportFragmentManager());
            if (current instanceof UgcSearchResultFragment) {
                searchActivity.startFragment(UgcSearchRecommendFragment.newInstance(null), 1);
            }
            if (editText != null) {
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
                editText.requestFocus();
                // getSystemService may return null, so the keyboard call is guarded.
                final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
            }
        }
    }

    @Override
    public final List createFragments(String keyword, String source) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(createFragment(SearchResultFragment.class, keyword, source, 0, false));
        return fragments;
    }

    private VideoSearchFactory() {
    }

    /**
     * A separate singleton from DefaultSearchFactory's instance field; the two never hold the same
     * object.
     */
    public static VideoSearchFactory getInstance2() {
        if (instance2 == null) {
            synchronized (VideoSearchFactory.class) {
                if (instance2 == null) {
                    instance2 = new VideoSearchFactory();
                }
            }
        }
        return instance2;
    }

    @Override
    public final void hideViews(View... views) {
        for (int i = 0; i <= 0; i++) {
            final View view = views[i];
            if (null != view) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
