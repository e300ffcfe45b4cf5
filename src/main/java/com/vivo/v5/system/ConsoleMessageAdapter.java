package com.vivo.v5.system;

import android.webkit.ConsoleMessage;

import com.vivo.v5.interfaces.IConsoleMessage;

/**
 * A console message of the platform web view, handed to the app's chrome client.
 */
final class ConsoleMessageAdapter implements IConsoleMessage {
    private final ConsoleMessage message;

    ConsoleMessageAdapter(ConsoleMessage message) {
        this.message = message;
    }
}
