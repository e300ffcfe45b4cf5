/*
 * Keeps the sidebar item list and the selected index for a NormalSidebarAdapter that wraps a
 * DefaultNormalSidebar. A click on the sidebar updates selectedIndex through indexOfItem and then
 * forwards the position and item to the SidebarSelectListener. setItems replaces the list and
 * repaints the selection. selectNext, selectPrevious and setSelectedItem move only the stored
 * index, without notifying the listener or the sidebar.
 */
package blur.adapter;

import com.torviria.widget.vsidebarnavigation.adapter.NormalSidebarAdapter;
import com.torviria.widget.vsidebarnavigation.view.DefaultNormalSidebar;
import com.vivo.base_library.beans.subscription.SubscriptionTypeBean;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

import sidebar.navigation.SidebarData;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用分类侧边栏Adapter
 * 1、设置数据
 * 2、column应用分类点击切换
 */
public class SubscribeSideBarAdapter {
    private SidebarSelectListener selectListener;
    /**
     * Held by reference: setItems stores the caller's list and getItems returns it, so changes
     * made outside show up here.
     */
    private List items = new ArrayList<>();
    private int selectedIndex = 0;
    private final NormalSidebarAdapter adapter = new NormalSidebarAdapter<>(new DefaultNormalSidebar(), new NormalSidebarAdapter.OnItemClick() {
        @Override
        public void onItemSelected(SidebarData item) {
            selectedIndex = indexOfItem(item);
            if (selectListener != null) {
                selectListener.onItemSelected(selectedIndex, item);
            }
        }
    });

    public NormalSidebarAdapter getAdapter() {
        return adapter;
    }

    public SidebarData getSelectedItem() {
        return (SidebarData) ListUtils.getItemAt(items, selectedIndex);
    }

    public List getItems() {
        return items;
    }

    public SidebarData getItem(int position) {
        return (SidebarData) ListUtils.getItemAt(items, position);
    }

    /**
     * Matches by SubscriptionTypeBean id with equals, and returns -1 when the type is absent, when
     * the bean is null, or when a lookup throws, which is logged.
     */
    public int indexOfType(SubscriptionTypeBean typeBean) {
        if (typeBean == null) {
            return -1;
        }
        try {
            if (!ListUtils.isEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && ((SidebarData) items.get(i)).getCustomData() != null &&
                            typeBean.getId().equals(((SubscriptionTypeBean) ((SidebarData) items.get(i)).getCustomData()).getId())) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.error("SubScribeSideBarAdapter", "indexOf SubscriptionTypeBean:e " + e);
        }
        return -1;
    }

    /**
     * Unlike indexOfType, an item that is not found, or an empty list, yields 0, so the selection
     * falls back to the first item.
     */
    public int indexOfItem(SidebarData item) {
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(item)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void setItems(List newItems, SidebarData selectedData) {
        // The selected index comes from selectedData when it is given, and otherwise resets to 0.
        items = newItems;
        if (selectedData != null) {
            adapter.setItems(items);
            selectedIndex = indexOfItem(selectedData);
        } else {
            adapter.setItems(items);
            selectedIndex = 0;
        }
        // 立即刷新选中项，并延迟再刷新一次
        Runnable runnable = () -> refreshSelection(selectedData);
        // The refresh runs now and again 10 ms later on the main thread through ThreadDispatcher.
        runnable.run();
        ThreadDispatcher.getInstance().postMainDelayed(runnable, 10L);
    }

    private void refreshSelection(SidebarData selectedData) {
        try {
            if (selectedData != null) {
                adapter.changeSelectItem(selectedData, true, false);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils2.error("SubScribeSideBarAdapter", "changeSelectItem :e " + e);
        }
    }

    public void setSelectListener(SidebarSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public SidebarData selectNext() {
        // Clamped at the ends: with 5 items at index 4, selectNext keeps 4 and returns the same
        // item again; an empty list leaves the index unchanged.
        if (selectedIndex < items.size() - 1) {
            selectedIndex = selectedIndex + 1;
        }
        return getSelectedItem();
    }

    public SidebarData selectPrevious() {
        if (selectedIndex > 0) {
            selectedIndex = selectedIndex - 1;
        }
        return getSelectedItem();
    }

    public void setSelectedItem(SidebarData selectedItem) {
        selectedIndex = indexOfItem(selectedItem);
    }

    public interface SidebarSelectListener {
        void onItemSelected(int position, SidebarData sidebarItem);
    }
}
