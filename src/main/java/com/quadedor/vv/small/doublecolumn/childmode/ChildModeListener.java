/*
 * Callbacks the child-mode password and mobile screens use to report progress.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

public interface ChildModeListener {
    void onPasswordStep(String password);

    void setProcessing(boolean processing);

    void onPasswordConfirmed(String mobile);
}
