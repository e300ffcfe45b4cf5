package com.vivo.playengine.engine.provider;

/**
 * Builds the selection of an asynchronous query that was started without one.
 */
public interface SelectionInterface {
    String initSelection();
}
