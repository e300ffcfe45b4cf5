package com.quadedor.vv.baselibrary.event;

/**
 * Posted, after ConfigurationChangedEvent, when the changed configuration is a tablet's.
 */
public final class PadConfigurationChangedEvent {
}
