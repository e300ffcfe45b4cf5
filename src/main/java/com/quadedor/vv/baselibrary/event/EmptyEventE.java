package com.quadedor.vv.baselibrary.event;

/**
 * An event with no payload: posted when the emoji config has been fetched, so open pages redraw
 * their emoji.
 */
public final class EmptyEventE {}
