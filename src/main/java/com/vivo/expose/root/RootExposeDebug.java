package com.vivo.expose.root;

import com.vivo.expose.debug.DebugOverlayUtils;
import com.vivo.expose.model.ExposeEvent;

import com.vivo.expose.utils.PriveVo;

/**
 * Debug-only hooks; both methods return at once unless PriveVo.debug is set, so release
 * builds do no overlay work.
 */
public abstract class RootExposeDebug {
    public static void logExposeStart(ExposeRoot root) {
        if (!PriveVo.debug) {
            return;
        }
        ExposeEvent.getExposeTag();
        DebugOverlayUtils.pauseExposeRoot(root);
    }

    public static void logExposeEnd(ExposeRoot root) {
        if (!PriveVo.debug) {
            return;
        }
        ExposeEvent.getExposeTag();
        DebugOverlayUtils.resumeExposeRoot(root);
    }
}
