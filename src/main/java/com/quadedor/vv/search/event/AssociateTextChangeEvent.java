package com.quadedor.vv.search.event;

/**
 * The search box's text changed; an empty text stops the search screen's query animation.
 */
public class AssociateTextChangeEvent {
    public final String text;

    public AssociateTextChangeEvent(String text) {
        this.text = text;
    }
}
