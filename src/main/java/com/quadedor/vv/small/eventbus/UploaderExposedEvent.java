/*
 * An empty event whose type alone is the signal; DetailPresenter.onUploaderExposed receives it.
 */
package com.quadedor.vv.small.eventbus;

public class UploaderExposedEvent {
}
