package com.quadedor.vv.baselibrary.event;

/**
 * 空的 POJO 事件。
 */
public final class TriggerEvent {}
