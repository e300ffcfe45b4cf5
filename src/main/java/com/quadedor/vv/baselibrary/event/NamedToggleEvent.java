/*
 * Pairs a name with an enabled flag; it differs from LabelToggleEvent only in type and field name.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 名称启用/禁用事件。与 LabelToggleEvent 结构相同，但使用不同的字段名。
 */
public final class NamedToggleEvent {
    public String name;
    public boolean enabled;

    public NamedToggleEvent(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
