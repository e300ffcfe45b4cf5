package com.quadedor.vv.share;

/**
 * Told when the shared video's data changes through the share panel: collected (1) or not (0),
 * topped (1) or not (0), private (-1) or public (0), auto scroll turned on, or the data as a whole;
 * and asked whether the panel's actions are blocked for now.
 */
public interface ShareDataChangeListener {
    void onCollectStateChanged(int state);

    void onTopStateChanged(int state);

    void onPrivacyStateChanged(int state);

    void onShareDataChanged(boolean changed);

    void onAutoScrollChanged(boolean autoScroll);

    boolean isInteractionBlocked();
}
