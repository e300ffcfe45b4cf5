package com.quadedor.vv.small.detail.widget;

/**
 * Runnable base class holding the id of the video it was posted for; subclasses supply run.
 */
public abstract class PlayerTaskBase implements Runnable {
    String videoId;
}
