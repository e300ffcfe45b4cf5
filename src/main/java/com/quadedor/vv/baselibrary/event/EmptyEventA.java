package com.quadedor.vv.baselibrary.event;

/**
 * An event with no payload: the open popups and dialogs over the video page are to close.
 */
public final class EmptyEventA {}
