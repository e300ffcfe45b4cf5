package com.vivo.preview_module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;
import com.vivo.preview_module.pager.helper.LockPreviewActivityHelper;
import com.vivo.preview_module.pager.view.collection.CollectionListActivity;
import com.vivo.preview_module.subscribe.SubscribeCmdExecutor;
import com.vivo.preview_module.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import ui.edge.EdgeInsetsType;

/**
 * 订阅-壁纸列表：page type 0 lists the subscribed (playing) wallpapers, 1 the history of those
 * unsubscribed. A tap opens the collection; a long press starts selecting entries to remove.
 */
@EdgeInsetsType(2)
public class SubscribeWallpaperActivity extends ShownWhenLockedActivity {
    private static final int MENU_DELETE = 1;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private View emptyView;
    private WallpaperListAdapter adapter;

    /**
     * Page type 0 is the playing list, 1 the history list.
     */
    public int getPageType() {
        return 0;
    }

    private void loadWallpapers() {
        // Bind type 10 fetches the history, 11 the playing list with the local entry first.
        SubscribeCmdExecutor.fetchWithCallback(getPageType() == 1 ? 10 : 11, result -> {
            List<CollectionBean> list = result instanceof List ? (List<CollectionBean>) result : new ArrayList<>();
            adapter.submitList(new ArrayList<>(list));
            emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            return Unit.INSTANCE;
        });
    }

    private void openWallpaper(CollectionBean bean) {
        if (adapter.isAddItem(bean)) {
            Intent intent = new Intent(this, WallUsingLocalActivity.class);
            intent.putExtra("page_from", "1");
            startActivity(intent);
            return;
        }
        BaseWallpaperInfo info = new BaseWallpaperInfo();
        info.setCollectionBean(bean);
        CollectionListActivity.startCollectionList(this, 0, -1, "2-4", "-100", false, info, "2-4", "8", "");
    }

    private Unit onItemClick(WallpaperListAdapter listAdapter, CollectionBean bean, int position, boolean selectionMode) {
        if (selectionMode) {
            bean.setSelected(!bean.getSelected() && !listAdapter.isAddItem(bean));
            listAdapter.notifyItemChanged(position);
        } else {
            openWallpaper(bean);
        }
        return Unit.INSTANCE;
    }

    private Unit onItemLongClick(WallpaperListAdapter listAdapter, CollectionBean bean, int position) {
        if (!listAdapter.isSelectionMode() && !listAdapter.isAddItem(bean)) {
            listAdapter.setSelectionMode(true);
            bean.setSelected(true);
            titleBar.addMenuTextItem(getString(R.string.base_ugc_comment_delete), MENU_DELETE);
        }
        return Unit.INSTANCE;
    }

    private void leaveSelectionMode() {
        adapter.setSelectionMode(false);
        titleBar.getTitleView().removeMenuItem(MENU_DELETE);
    }

    private void deleteSelected() {
        List<CollectionBean> selected = new ArrayList<>();
        for (CollectionBean bean : adapter.getCurrentList()) {
            if (bean.getSelected()) {
                selected.add(bean);
            }
        }
        leaveSelectionMode();
        if (selected.isEmpty()) {
            return;
        }
        SubscribeCmdExecutor.deleteWithCallback(selected, success -> {
            loadWallpapers();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onBackPressed() {
        if (adapter != null && adapter.isSelectionMode()) {
            leaveSelectionMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Exception e) {
            LogUtils2.error("SubscribeWallpaperActivity", "finish :e " + e);
        }
        LockPreviewActivityHelper.getInstance().onActivityFinish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LockPreviewActivityHelper.getInstance().init(this);
        LockPreviewActivityHelper.getInstance().applyNoStartingWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vivo_magazine_subscribe_wallpaper_activity);
        LockPreviewActivityHelper.getInstance().setupUnlocker(this, mDismissHelper, mDismissWorker);
        titleBar = findViewById(R.id.subscribe_title_bar);
        titleBar.setTitle(getString(getPageType() == 1
                ? R.string.vivo_magazine_already_subscribe_history : R.string.vivo_magazine_already_subscribe_playing));
        titleBar.setNavigationOnClickListener(view -> finish());
        titleBar.setMenuItemClickListener(item -> {
            if (item.getItemId() == MENU_DELETE) {
                deleteSelected();
                return true;
            }
            return false;
        });
        emptyView = findViewById(R.id.empty_blank_view);
        recyclerView = findViewById(R.id.subscribe_wallpaper_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new WallpaperListAdapter(this::onItemClick, this::onItemLongClick);
        recyclerView.setAdapter(adapter);
        loadWallpapers();
    }
}
