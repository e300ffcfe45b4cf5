/*
 * Contract for the two search modes, DefaultSearchFactory and VideoSearchFactory, covering tab
 * titles and fragments, history recording, page opening, view visibility and the hot-word request.
 */
package com.quadedor.vv.search.factory;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.quadedor.vv.search.viewmodel.SearchHotWordPresenter;

import java.util.List;

public interface SearchFactory {
    int adjustIndex(int i);

    void updateSearchState();

    List getTabTitles();

    /**
     * DefaultSearchFactory locks on param while saving, so there it must be non-null.
     */
    void recordSearchHistory(String keyword, Object param);

    void openSearchPage(Context context, String keyword, EditText editText);

    void updateVisibility(View view);

    void hideViews(View... views);

    void showViews(View... views);

    List createFragments(String keyword, String source);

    void requestSearch(SearchHotWordPresenter searchHotWordPresenter);
}
