/*
 * Shows the user's collections as tabs backed by fragments. The requested category id is read from
 * the intent extras first, then the category list is fetched over the network. Each category
 * becomes one fragment plus one type code in lists that stay index-aligned, and these feed the
 * pager adapter and the tab strip. After that, either the requested tab or the first tab is
 * selected. Every page selection writes the chosen type code into the static
 * currentCollectionType. initViews must run before initData, because the network callbacks use the
 * views it looks up, and onNewIntent repeats the read-and-load sequence.
 */
package com.quadedor.vv.uploader.minecollections;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.CommonViewPager;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.widget.CommonTabsScrollView;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.adapter.MineCollectionFragmentAdapter;
import com.quadedor.vv.uploader.minecollections.beans.CollectionCategoryBean;
import com.quadedor.vv.uploader.minecollections.fragment.AggregationCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.LocationCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.TopicCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.VideoCollectionsFragment;
import com.quadedor.vv.uploader.net.output.CollectionsTagOutput;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import log.Logger;

public class MineCollectionsActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance and visible to other classes. It holds the type
     * code (0 to 4) of the tab selected most recently.
     */
    public static int currentCollectionType;
    private CommonTabsScrollView tabsView;
    private CommonViewPager viewPager;
    private View dividerView;
    private CommonVNetErrorPageView errorView;
    private View refreshView;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private MineCollectionFragmentAdapter pagerAdapter;
    private int currentPage;
    /**
     * Index-aligned with fragments and categories: entry i is the type code of tab i.
     */
    private List<Integer> collectionTypes = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<CollectionCategoryBean> categories = new ArrayList<>();
    /**
     * A category id such as 10001, compared against getCategoryId and not against the 1 to 4 type
     * codes. A value of 0 means no tab was requested.
     */
    private int requestedType;

    //初始化控件
    @Override
    protected void initViews() {
        super.initViews();
        final ImageView back = (ImageView) findViewById(R.id.iv_back);
        ViewUtils.bindClick(back, back, new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        tabsView = (CommonTabsScrollView) findViewById(R.id.collections_tabs);
        setupTabStyle();
        viewPager = (CommonViewPager) findViewById(R.id.collections_view_pager);
        dividerView = findViewById(R.id.divider_view);
        errorView = (CommonVNetErrorPageView) findViewById(R.id.error_view);
        refreshView = findViewById(R.id.refresh_view);

        errorView.setOnRefreshListener(MineCollectionsActivity.this::onRetry);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Every tab has a type entry: unknown category ids add a placeholder fragment with
                // type 0, so the two lists keep the same length.
                currentCollectionType = collectionTypes.get(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_collections;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Passing null makes readCollectionType fall back to getIntent().
        readCollectionType(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent may ask for a different tab, so the whole category list is fetched and
        // the tabs are rebuilt.
        readCollectionType(intent);
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        refreshView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        EasyNet.startRequest(ApiUrls.MINE_COLLECTION_CATEGORY, null, new INetCallback<CollectionsTagOutput>() {
            @Override
            public void onFailure(NetException e) {
                refreshView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                Logger.e("MineCollectionsActivity", "query collection category error");
            }

            @Override
            public void onSuccess(NetResponse<CollectionsTagOutput> response) {
                refreshView.setVisibility(View.GONE);
                // A response without data is handled like a failure: the error view is shown and
                // the tabs stay hidden.
                if (response != null && response.getData() != null) {
                    handleCategoryResponse(response);
                } else {
                    dividerView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void handleCategoryResponse(NetResponse<CollectionsTagOutput> response) {
        // Clearing all three lists first keeps repeat loads, from onNewIntent or a retry, from
        // appending to the tabs of the previous load.
        tabsView.setVisibility(View.GONE);
        categories.clear();
        fragments.clear();
        collectionTypes.clear();
        CollectionsTagOutput tagOutput = response.getData();
        if (ListUtils.isEmpty(tagOutput.categoryList)) {
            dividerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        errorView.setVisibility(View.GONE);
        categories.addAll(tagOutput.categoryList);
        // Category ids map to fragments and type codes: 10000 gives video and 1, 10001 topic and
        // 3, 10002 aggregation and 2, 10003 location and 4, and any other id an empty Fragment and
        // 0. For example, ids [10000, 10005, 10001] give types [1, 0, 3], so every list has three
        // entries.
        for (CollectionCategoryBean bean : categories) {
            int categoryId = bean.getCategoryId();
            if (categoryId == 10002) {
                fragments.add(AggregationCollectionsFragment.newInstance());
                collectionTypes.add(2);
            } else if (categoryId == 10001) {
                fragments.add(TopicCollectionsFragment.newInstance());
                collectionTypes.add(3);
            } else if (categoryId == 10003) {
                fragments.add(LocationCollectionsFragment.newInstance());
                collectionTypes.add(4);
            } else if (categoryId == 10000){
                fragments.add(VideoCollectionsFragment.newInstance());
                collectionTypes.add(1);
            } else {
                fragments.add(new Fragment());
                collectionTypes.add(0);
            }
        }

        if (ListUtils.isEmpty(fragments)) {
            return;
        }
        tabsView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        pagerAdapter = new MineCollectionFragmentAdapter(getSupportFragmentManager(), fragments, categories);
        viewPager.setAdapter(pagerAdapter);
        tabsView.setViewPager(viewPager);
        // Empties the tab container's child views before notifyDataSetChanged rebuilds the tabs
        // from the new adapter.
        tabsView.mContainer.removeAllViews();
        tabsView.notifyDataSetChanged();
        if (pagerAdapter != null && (pagerAdapter.getCount() > 0)) {
            tabsView.setChildWidthbByDivide(pagerAdapter.getCount());
        }

        // With no request, the listener is called directly for page 0 so that
        // currentCollectionType matches the first tab straight after the adapter is set.
        if (requestedType != 0) {
            selectRequestedTab();
        } else {
            pageChangeListener.onPageSelected(0);
        }
    }

    private void setupTabStyle() {
        tabsView.setDefaultTextSize(ResourceUtils.getDimension(R.dimen.collections_tab_text_size));
        tabsView.setAllBold(true);
        tabsView.setNeedUnderLine(true);
    }

    /**
     * Selects the first tab whose category id equals requestedType. For example, with categories
     * [10000, 10001] and requestedType 10001, setCurrentItem(1) leads the listener to set type 3.
     * Index 0 is handled by calling the listener directly, because the pager is already on page 0.
     */
    private void selectRequestedTab() {
        if (viewPager == null || ListUtils.isEmpty(categories)) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i) != null && categories.get(i).getCategoryId() == requestedType) {
                if (i == 0) {
                    pageChangeListener.onPageSelected(0);
                } else {
                    viewPager.setCurrentItem(i);
                }
                return;
            }
        }
        // No category matched, so the current page is kept and the static type is synced to it.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    private void onRetry() {
        // Delegates to the inherited reloadData.
        reloadData();
    }

    private void readCollectionType(Intent intent) {
        Intent kIntent = intent;
        if (kIntent == null) {
            kIntent = getIntent();
        }
        if (kIntent != null) {
            Bundle bundle = kIntent.getExtras();
            if (bundle != null) {
                // getInt returns 0 when the key is missing, which clears any earlier request. An
                // intent with no extras at all leaves the previous requestedType in place.
                requestedType = bundle.getInt("collection_type");
            }
        }
    }
}
