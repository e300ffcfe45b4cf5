/*
 * Empty event posted on EventBus after DefaultSearchFactory.saveHistory stores a keyword.
 */
package com.quadedor.vv.search.event;

public final class HistoryUpdatedEvent {
}
