/*
 * Declares an empty marker annotation that is itself annotated with AndroidX Keep.
 */
package com.vivo.unite.duration;

import androidx.annotation.Keep;

@Keep
public @interface NoProGuard {
}
