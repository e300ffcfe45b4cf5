package com.quadedor.vv.small.eventbus;

/**
 * Posted when the client re-sorts the feed it holds; the recommend feed hands it to its data source.
 */
public class ClientSortEvent {
}
