package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IConsoleMessage;

/**
 * A page's console message, as the app's chrome client receives it.
 */
@Keep
public class ConsoleMessage {
    private final IConsoleMessage mVivoConsoleMessage;

    public ConsoleMessage(IConsoleMessage consoleMessage) {
        this.mVivoConsoleMessage = consoleMessage;
    }
}
