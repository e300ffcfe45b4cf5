/*
 * Has no fields; an instance carries meaning through its type alone.
 */
package com.quadedor.vv.baselibrary.event;

public final class NotifyEvent {}
