package com.torviria.resmap.bridge;

/**
 * A context that maps the widgets' resource ids to the ones of the phone's ROM version or device
 * type before they are loaded (ResMapManager's mapped context is one).
 */
public interface ContextBridge {
    int getResMapId(int resId);
}
