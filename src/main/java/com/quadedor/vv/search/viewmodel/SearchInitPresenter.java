/*
 * Loads the search page's initial data and turns it into hot words and a placeholder word for a
 * SearchResultCallback. The constructor wraps SearchInitModel's singleton in a ModelAdapter inside
 * a CommonModel. An inline LoadingCallback reads the SearchInitOutput, keeps at most six hot words
 * and reports the result to the listener.
 */
package com.quadedor.vv.search.viewmodel;

import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.search.listener.SearchResultCallback;
import com.quadedor.vv.search.net.input.SearchInitInput;
import com.quadedor.vv.search.net.output.SearchHotWordInfo;
import com.quadedor.vv.search.net.output.SearchHotWordOutput;
import com.quadedor.vv.search.net.output.SearchInitOutput;

import java.util.ArrayList;
import java.util.List;

public final class SearchInitPresenter {

    /**
     * Raw list that a success can reassign to a sublist of the server's list, or to that list
     * itself, so it does not stay the ArrayList made here.
     */
    List hotWords;
    public SearchInitInput input;
    public Model model;
    SearchResultCallback listener;

    public SearchInitPresenter(SearchResultCallback callback) {
        hotWords = new ArrayList();
        listener = callback;
        input = new SearchInitInput();
        model = new CommonModel(new LoadingCallback() {

            @Override
            public final void setLoading(boolean b) {

            }

            @Override
            public final boolean isActive() {
                // Reports active unconditionally.
                return true;
            }

            @Override
            public final void onSuccess(Object obj, int i) {
                SearchInitOutput data = (SearchInitOutput) obj;
                List<SearchHotWordInfo> datas = null;
                if (data != null) {
                    SearchHotWordOutput hotData = data.hotwordData;
                    if (hotData != null) {
                        datas = hotData.data;
                    }
                    // The previous words are cleared first. With fewer than four new words the
                    // listener gets onSearchFailed and then onSearchSuccess with this empty list.
                    hotWords.clear();
                    // Example: 9 words keep the first 6, and 5 words keep all 5. Three words or a
                    // null list call onSearchFailed.
                    if (datas != null && datas.size() >= 4) {
                        int limit = 6;
                        hotWords = datas.size() > limit ? datas.subList(0, limit) : datas;
                    } else {
                        listener.onSearchFailed();
                    }
                    SearchResultCallback callback = listener;
                    List wordInfos = hotWords;
                    String darkWord = null;
                    SearchHotWordOutput wordOutput = data.hotwordData;
                    // A missing hot-word block yields an empty dark word rather than null.
                    if (wordOutput == null) {
                        darkWord = "";
                    } else {
                        darkWord = wordOutput.darkWord;
                    }
                    callback.onSearchSuccess(wordInfos, darkWord, data.hotRankConfig, data.topEventResp);
                }
            }

            @Override
            public final void onFailure(int i, NetException error) {
                // A load failure is passed on only as onSearchStart, and the error is not
                // forwarded.
                listener.onSearchStart();
            }
        }, new ModelAdapter(SearchInitModel.getInstance()));
    }
}
