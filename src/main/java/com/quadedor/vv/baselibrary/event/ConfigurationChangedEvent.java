package com.quadedor.vv.baselibrary.event;

/**
 * Posted when the detail page's configuration (orientation, size) changed.
 */
public final class ConfigurationChangedEvent {
}
