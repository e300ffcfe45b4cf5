/*
 * A callback with no arguments that implementers run when a dismissal happens.
 */
package com.quadedor.vv.online.accusation.listener;

public interface DismissListener {
    void onDismiss();
}
