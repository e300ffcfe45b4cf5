package com.vivo.expose.view;

/**
 * A view whose exposure is recorded; ExposeCallback is told which one was exposed.
 */
public interface ExposeView {
}
