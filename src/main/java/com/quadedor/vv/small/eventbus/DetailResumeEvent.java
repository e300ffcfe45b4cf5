package com.quadedor.vv.small.eventbus;

/**
 * Posted when a short-video detail page resumes; the hash tells which page it is.
 */
public final class DetailResumeEvent {
    public int pageHash;

    public DetailResumeEvent(int pageHash) {
        this.pageHash = pageHash;
    }
}
