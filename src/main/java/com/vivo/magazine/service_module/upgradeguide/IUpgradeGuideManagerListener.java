/*
 * Callback for a change in whether a request is needed; the Boolean may be null.
 */
package com.vivo.magazine.service_module.upgradeguide;

public interface IUpgradeGuideManagerListener {
    void onNeedRequestStateChanged(Boolean needRequest);
}
