/*
 * Empty event class with no fields; @Keep stops code shrinking from removing or renaming it.
 */
package com.quadedor.vv.small.eventbus;

import androidx.annotation.Keep;

@Keep
public class MineWorkPublishEvent {

}
