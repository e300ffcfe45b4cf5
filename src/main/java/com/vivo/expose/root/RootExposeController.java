/*
 * Binds an exposure root and keeps the settings it was bound with. bind stores them, sets
 * attached, runs the debug end hook, flushes pending exposure data and registers the root only
 * when reportNow is true. unbind unregisters the root, reports each queued item with the root's
 * option, runs the debug start hook and clears attached.
 */
package com.vivo.expose.root;

import android.view.View;

import com.vivo.expose.model.ExposeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.vivo.expose.utils.ExposeHelper;
import com.vivo.expose.model.ExposeManager;

/**
 * 完整曝光流程中，管理曝光埋点的控制器
 */
public class RootExposeController {

    private ExposeStatsSource rootOption;

    // 解绑时需要上报的条目数据
    private List items = new ArrayList();
    // 是否已与根节点绑定
    private boolean attached = false;

    private ExposeRoot root;

    public RootExposeController(ExposeRoot root) {
        this.root = root;
    }

    public ExposeStatsSource getRootOption() {
        return this.rootOption;
    }

    public List getItems() {
        return this.items;
    }

    public boolean isAttached() {
        return this.attached;
    }

    /**
     * 与注册的根节点解绑
     */
    public void unbind() {
        // The root is cast to View here, so a root that is not a View throws ClassCastException.
        ExposeManager.unregisterRoot((View) root);
        if (items.size() != 0) {
            // Fetched only when items are queued, and once for the whole loop.
            ExposeOption option = ExposeManager.getOption(root);
            Iterator exposeItemIterator = items.iterator();
            while (exposeItemIterator.hasNext()) {
                ExposeEvent exposeEvent = (ExposeEvent) exposeItemIterator.next();
                ExposeHelper.reportEvent(null, exposeEvent, option, true);
            }
        }

        RootExposeDebug.logExposeStart(root);
        attached = false;
    }

    /**
     * 与根节点绑定，并根据是否需要立即上报 进行立即检查
     */
    public void bind(ExposeStatsSource option, boolean reportNow) {
        this.rootOption = option;
        attached = true;
        RootExposeDebug.logExposeEnd(root);
        // 先把部分曝光数据上报一下
        ExposeHelper.flushExpose();
        if (reportNow) {
            ExposeManager.registerRoot(root);
        }
    }
}
