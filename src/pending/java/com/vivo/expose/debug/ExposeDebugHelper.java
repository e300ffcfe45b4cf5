/*
 * Collects debug actions for one view and pushes them to the overlay through DebugOverlayUtils
 * when updateRect is called.
 */
package com.vivo.expose.debug;

import android.graphics.Rect;
import android.view.View;

import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.root.ExposeRoot;

import com.vivo.expose.utils.PriveVo;

import java.util.ArrayList;
import java.util.List;

public class ExposeDebugHelper {
    private View view;
    private List actions = new ArrayList();

    private ExposeDebugHelper(View target){
        this.view = target;
    }

    /**
     * Returns null when debugging is off or the object is not a View, so callers must check before
     * use.
     */
    public static ExposeDebugHelper wrap(Object viewInterface) {
        if(!PriveVo.enabled){
            return null;
        }
        if (viewInterface == null) {
            return null;
        }
        if (viewInterface instanceof View) {
            return new ExposeDebugHelper( (View) viewInterface);
        }
        return null;
    }

    public void addAction(DebugAction action) {
        actions.add(action);
    }

    public void updateRect(ExposeRoot node,Rect rect) {
        // The whole accumulated list is passed on every call.
        ExposeEvent.prepare();
        DebugOverlayUtils.applyDebugActions(actions, view,node, rect);
    }
}
