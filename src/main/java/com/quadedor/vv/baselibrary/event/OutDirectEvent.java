/*
 * Has no fields or methods, so only its type can carry meaning.
 */
package com.quadedor.vv.baselibrary.event;

import androidx.annotation.Keep;

@Keep
public class OutDirectEvent {
}
