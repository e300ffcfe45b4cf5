/*
 * Subscribe action whose execute is a Kotlin suspend function seen from Java, plus a setter for a
 * one-argument result listener.
 */
package com.vivo.preview_module.subscribe.cmd;

import functiontypes.UnaryFunction;
import kotlin.coroutines.Continuation;

public interface SubscribeCommand {
    Object execute(Continuation continuation);

    void setResultListener(UnaryFunction unaryFunction);
}
