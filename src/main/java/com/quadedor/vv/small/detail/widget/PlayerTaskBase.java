package com.quadedor.vv.small.detail.widget;

/**
 * Runnable base class holding a text field; subclasses supply run.
 */
public abstract class PlayerTaskBase implements Runnable {
    String text;
}
