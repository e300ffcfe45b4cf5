/*
 * Defines no fields or methods, so subclasses inherit nothing beyond Object.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 空的抽象基类型。
 */
public abstract class BaseMessage {
    public BaseMessage() {
    }
}
