/*
 * Event carrying one query string, set by the constructor, publicly mutable.
 */
package com.quadedor.vv.search.event;

public final class QueryEvent {
    public String query;

    public QueryEvent(String query) {
        this.query = query;
    }
}
