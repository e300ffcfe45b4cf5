package com.quadedor.vv.search.event;

/**
 * Asks the search screen to search the given query as typed (the original query of a corrected
 * search).
 */
public class AssociateQueryEvent {
    public final String query;

    public AssociateQueryEvent(String query) {
        this.query = query;
    }
}
