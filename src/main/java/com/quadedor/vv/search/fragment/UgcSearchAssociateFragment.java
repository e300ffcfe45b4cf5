/*
 * Builds the suggestion list for one typed keyword. getIntentData reads the keyword from the
 * arguments, initContentView creates an empty AssociateAdapter, and initData asks the sug endpoint
 * for up to 10 suggestions and fills the adapter on success. Both the adapter and the request read
 * inputText, so they rely on getIntentData having run first. Row actions come back through the
 * SearchHistoryListener callbacks and are forwarded to the host only when the host implements
 * SearchInputListener.
 */
package com.quadedor.vv.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.util.BaseDelegateFragment;
import com.quadedor.vv.search.adapter.AssociateAdapter;
import com.quadedor.vv.search.listener.SearchHistoryListener;
import com.quadedor.vv.search.listener.SearchInputListener;
import com.quadedor.vv.search.model.AssociateModel;
import com.quadedor.vv.search.net.SearchApiUrls;
import com.quadedor.vv.search.net.input.SearchAssociateInput;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion page shown while a keyword is typed: the words the sug service associates with
 * the input; a tap searches the word, the arrow puts it into the search box.
 */
public class UgcSearchAssociateFragment extends BaseDelegateFragment implements SearchHistoryListener {

    /**
     * The argument key under which newInstance stores the keyword and getIntentData reads it back.
     */
    private static final String KEY_ASSOCIATE_INPUT = "key_search_input";

    /** The keyword whose suggestions this page shows. */
    public String inputText;

    private AssociateAdapter adapter;
    /**
     * Set only when the attached context implements SearchInputListener; otherwise row actions do
     * nothing.
     */
    private SearchInputListener listener;

    public static UgcSearchAssociateFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString(KEY_ASSOCIATE_INPUT, keyword);
        UgcSearchAssociateFragment fragment = new UgcSearchAssociateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchInputListener) {
            listener = (SearchInputListener) context;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_ugc_search_associate;
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, inputText stays null and initData sends no request.
            inputText = bundle.getString(KEY_ASSOCIATE_INPUT);
        }
    }

    @Override
    public void initContentView() {
        super.initContentView();
        RecyclerView recyclerView = findViewById(R.id.ugc_search_associate_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list and the current input; suggestions arrive later
        // through setData.
        adapter = new AssociateAdapter(getContext(), new ArrayList<>(), inputText, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // A null or empty keyword sends no request, and the list stays empty.
        if (TextUtils.isEmpty(inputText)) {
            return;
        }
        SearchAssociateInput input = new SearchAssociateInput();
        input.query = inputText;
        // At most 10 suggestions are requested.
        input.limit = 10;
        // Snapshot of the keyword at send time, compared with inputText when the reply arrives.
        final String requested = inputText;
        EasyNet.startRequest(SearchApiUrls.sugUrlConfig, input, new INetCallback<List<AssociateModel>>() {
            @Override
            public void onSuccess(NetResponse<List<AssociateModel>> response) {
                // A reply for a keyword the page no longer shows is dropped.
                if (adapter == null || !TextUtils.equals(requested, inputText) || response.getData() == null) {
                    return;
                }
                // The reply replaces the adapter's data rather than adding to it.
                adapter.setData(response.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(NetException e) {
            }
        });
    }

    @Override
    public void onHistoryClick(String keyword, int offset) {
        // A row tap hands the word to the host's onTextChanged; the offset is not forwarded.
        if (listener != null) {
            listener.onTextChanged(keyword);
        }
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onTabSelected(int tab) {
    }

    /** The row's arrow: the suggestion goes into the search box as the new input. */
    @Override
    public void onHistoryDelete(String keyword) {
        if (listener != null) {
            listener.onQueryCleared(keyword);
        }
    }
}
