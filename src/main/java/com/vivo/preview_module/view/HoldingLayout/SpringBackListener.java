/*
 * Declares one callback, continueToSpringBack, which takes no arguments and returns nothing.
 */
package com.vivo.preview_module.view.HoldingLayout;

public interface SpringBackListener {
    void continueToSpringBack();
}
