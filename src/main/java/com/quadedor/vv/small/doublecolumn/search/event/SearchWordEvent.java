package com.quadedor.vv.small.doublecolumn.search.event;

/**
 * Posted when the detail page closes with search terms loaded for a video: word is that video's
 * id and count its position in the double-column list, where the terms are shown.
 */
public class SearchWordEvent {
    public String word;
    public int count;

    public SearchWordEvent(String word, int count) {
        this.word = word;
        this.count = count;
    }
}
