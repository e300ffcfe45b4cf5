/*
 * Carries no data, so posting an instance acts only as a signal.
 */
package com.quadedor.vv.online.event;

import androidx.annotation.Keep;

@Keep
public class CallWeexRefeshEvent {
}
