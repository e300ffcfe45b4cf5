package com.vivo.preview_module.column;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.base_library.beans.ColumnListResponse;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.StatusBarUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;
import com.vivo.preview_module.column.model.MainPageInfo;
import com.vivo.preview_module.column.model.MainPageInfoFetcher;
import com.vivo.preview_module.column.view.ColumnFlowFragment;
import com.vivo.preview_module.flow.AbstractFlowFragmentAndroidX;
import com.vivo.preview_module.flow.LauncherFlowFragment;
import com.vivo.preview_module.pager.view.preview.PreviewTabReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page of the cloud wallpapers: one tab each for the image feeds the server names
 * (MainPageInfoFetcher: the recommend feed, id 0, and one per image type), each a
 * LauncherFlowFragment, and the discovery tab, the special columns (ColumnFlowFragment), which the
 * page opens on; a column's card opens its column's page.
 */
public class MainPageActivityForPreview extends ShownWhenLockedActivity implements
        MainPageInfoFetcher.IColumnInfoPresenter {
    private static final String TAG = "MainPageActivity";
    private final List<TextView> mTabs = new ArrayList<>();
    private final List<AbstractFlowFragmentAndroidX> mPages = new ArrayList<>();
    private LinearLayout mTabBar;
    private TextView mTitle;
    private AbstractFlowFragmentAndroidX mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vivo_magazine_main_page_activity);
        mTitle = findViewById(R.id.column_page_title);
        mTitle.setText(R.string.vivo_magazine_main_discovery_page_tab_name);
        mTabBar = findViewById(R.id.main_page_tabs);
        initUi();
        initData();
        addTab(getString(R.string.vivo_magazine_main_discovery_page_tab_name), new ColumnFlowFragment());
        selectTab(0);
        new MainPageInfoFetcher(this, this).loadColumnData();
    }

    /** The page lies under a see-through status bar. */
    protected void initUi() {
        StatusBarUtils.applyImmersiveStatusBar(this);
    }

    /** The page's position for the reports: "56" when opened from "mine", else "67". */
    protected void initData() {
        boolean fromMine = IntentUtil.getBooleanFromIntent(getIntent(), "is_come_from_mine", false);
        PreviewTabReporter.INSTANCE.setPagePosition(fromMine ? "56" : "67");
    }

    /**
     * The feed tabs, in the server's order (the database's or the defaults when it fails), come
     * before the discovery tab, which stays on show.
     */
    @Override
    public void onObtainColumnInfos(List<MainPageInfo> list) {
        if (isFinishing() || isDestroyed() || list == null || mPages.size() > 1) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            MainPageInfo info = list.get(i);
            LauncherFlowFragment page = new LauncherFlowFragment();
            Bundle args = new Bundle();
            // The recommend tab (id 0) is the feed of all types, the others one type's feed.
            args.putInt("LAUNCHER_TYPE_KEY", info.getId() == 0 ? 1 : 2);
            args.putInt("LAUNCHER_TYPE_ID_OF_IMAGE_KEY", info.getId());
            args.putString("LAUNCHER_TAB_NAME_KEY", info.getName());
            page.setArguments(args);
            insertTab(i, info.getName(), page);
        }
    }

    private void addTab(String name, AbstractFlowFragmentAndroidX page) {
        insertTab(mPages.size(), name, page);
    }

    private void insertTab(int index, String name, AbstractFlowFragmentAndroidX page) {
        TextView tab = new TextView(this);
        tab.setText(name);
        tab.setTextSize(16);
        int padding = DensityUtils.dp2px(this, 8);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(v -> selectTab(mTabs.indexOf(v)));
        page.setScrollListener(mColumnCallback);
        mTabs.add(index, tab);
        mPages.add(index, page);
        mTabBar.addView(tab, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        updateTabs();
    }

    /** Shows the tab's page (created on its first showing, so its feed loads then) and hides the one before. */
    private void selectTab(int index) {
        if (index < 0 || index >= mPages.size()) {
            return;
        }
        AbstractFlowFragmentAndroidX page = mPages.get(index);
        if (page == mCurrentPage) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentPage != null) {
            if (mPages.contains(mCurrentPage)) {
                transaction.hide(mCurrentPage);
            } else {
                transaction.remove(mCurrentPage);
            }
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(R.id.main_page_content, page);
        }
        transaction.commitNowAllowingStateLoss();
        mCurrentPage = page;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.size(); i++) {
            boolean chosen = mPages.get(i) == mCurrentPage;
            mTabs.get(i).setTextColor(chosen ? 0xFF000000 : 0x80000000);
            mTabs.get(i).setSelected(chosen);
        }
    }

    /** A feed tab showed its cached page: the title's shadow follows its list's scroll. */
    public void onFlowDataLoaded() {
        if (mCurrentPage != null) {
            mCurrentPage.notifyScrollListener();
        }
    }

    /** What the pages tell this page and ask of it. */
    private final ColumnDetailCallback mColumnCallback = new ColumnDetailCallback() {
        /** The title casts a shadow while the page's list is scrolled off its top. */
        @Override
        public void onDetailVisibilityChanged(boolean scrolledFromTop) {
            mTitle.setElevation(scrolledFromTop ? DensityUtils.dp2px(MainPageActivityForPreview.this, 2) : 0);
        }

        @Override
        public boolean isBottomVisible() {
            View view = mCurrentPage == null ? null : mCurrentPage.getView();
            RecyclerView list = view == null ? null : view.findViewById(R.id.waterfall_flows);
            return list != null && !list.canScrollVertically(1);
        }

        @Override
        public void onColumnClick(ColumnListResponse.ColumnData column) {
            if (column != null) {
                openColumn(column);
            }
        }
    };

    private void openColumn(ColumnListResponse.ColumnData column) {
        Intent intent = new Intent(this, SpecialColumnActivityForUI.class);
        intent.putExtra("topic_id", column.getTopicId());
        intent.putExtra("topic_title", column.getTitle());
        intent.putExtra("KEY_START_FROM", 1);
        intent.putExtra("KEY_FIRST_FROM", 1);
        startActivity(intent);
    }

    /**
     * What a flow fragment on this page (AbstractFlowFragmentAndroidX.setScrollListener) tells its
     * host and asks of it: whether its list is scrolled off the top, whether the list's bottom is in
     * sight (a failed load-more then ends instead of showing the footer's error), and which column
     * was clicked.
     */
    public interface ColumnDetailCallback {
        void onDetailVisibilityChanged(boolean scrolledFromTop);

        boolean isBottomVisible();

        void onColumnClick(ColumnListResponse.ColumnData column);
    }
}
