package com.quadedor.vv.baselibrary.ui.view;

/**
 * Told when the interest tags picked on the interest card were posted successfully.
 */
public interface InterestCardCallback {
    void onSuccess();
}
