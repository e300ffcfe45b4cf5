/*
 * Single-method listener that an implementer supplies to be told the date changed.
 */
package com.vivo.magazine.service_module.autoupdate;

public interface TimeUpdateTrigger$Callback {
    void onDateChanged();
}
