/*
 * Shows the events of one hot rank list type in a plain RecyclerView. The factory stores the list
 * type in the arguments, together with any output the page has already loaded. onCreate copies
 * that output's events into the events list and creates the presenter. The adapter is built over
 * that same list, so results arriving through onTopEventLoaded only need to refill it in place and
 * notify.
 */
package com.quadedor.vv.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.search.adapter.HotEventAdapter;
import com.quadedor.vv.search.listener.TopEventListener;
import com.quadedor.vv.search.model.HotEvent;
import com.quadedor.vv.search.net.output.SearchTopEventListOutput;
import com.quadedor.vv.search.viewmodel.SearchTopEventPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the search page's hot rank: the events of one list type. The page hands in the list it
 * already has, or loads the tab through viewModel when the tab is first shown empty.
 */
public class SearchHotRankFragment extends Fragment implements TopEventListener {
    /**
     * Argument keys; the output is stored as a Serializable.
     */
    private static final String KEY_LIST_TYPE = "hot_rank_list_type";
    private static final String KEY_LIST_OUTPUT = "hot_rank_list_output";

    public int hotRankListType;
    /**
     * Created in onCreate with this fragment as its TopEventListener.
     */
    public SearchTopEventPresenter viewModel;
    /**
     * The same list instance the adapter displays; it is refilled in place and never replaced.
     */
    public final List<HotEvent> events = new ArrayList<>();
    private HotEventAdapter adapter;

    public static SearchHotRankFragment newInstance(int listType) {
        return newInstanceWithOutput(listType, null);
    }

    public static SearchHotRankFragment newInstanceWithOutput(int listType, SearchTopEventListOutput output) {
        SearchHotRankFragment fragment = new SearchHotRankFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_LIST_TYPE, listType);
        if (output != null) {
            // Stored only when given; newInstance passes null, so such a tab starts with no
            // events.
            args.putSerializable(KEY_LIST_OUTPUT, output);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getInt gives 0 when the key is missing.
            hotRankListType = args.getInt(KEY_LIST_TYPE);
            SearchTopEventListOutput output = (SearchTopEventListOutput) args.getSerializable(KEY_LIST_OUTPUT);
            // A missing output, or one without a list, leaves events empty.
            if (output != null && output.list != null) {
                events.addAll(output.list);
            }
        }
        viewModel = new SearchTopEventPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter receives the shared events list and the tab's list type.
        adapter = new HotEventAdapter(inflater.getContext(), events, hotRankListType);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onTopEventLoaded(SearchTopEventListOutput output) {
        // A reply for another list type belongs to another tab.
        if (output.listType != hotRankListType) {
            return;
        }
        // A matching reply replaces the events rather than appending to them.
        events.clear();
        events.addAll(output.list);
        // Before onCreateView the adapter is null; the events are still stored, and the view
        // created later shows them.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopEventRefresh() {
        // An empty reply only logs; the list keeps what it had.
        VideoLog.debug("SearchHotRankFragment", "no events for list type " + hotRankListType);
    }
}
