package com.vivo.adsdk.vivohttp;

/**
 * A request's task callback: Request keeps the one it is handed (setTaskCallback).
 */
public interface ChildModeTimeFragment {
}
