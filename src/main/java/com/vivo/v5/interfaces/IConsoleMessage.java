package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * A page's console message.
 */
@Keep
public interface IConsoleMessage {
}
