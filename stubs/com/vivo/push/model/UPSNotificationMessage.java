package com.vivo.push.model;

/**
 * Stand-in for the phone maker's push SDK (com.vivo.push), which no registry serves and whose push
 * service this machine lacks. A notification message: its title and the content its click opens.
 */
public class UPSNotificationMessage {
    private final String title;
    private final String skipContent;

    public UPSNotificationMessage(String title, String skipContent) {
        this.title = title;
        this.skipContent = skipContent;
    }

    public String getTitle() {
        return title;
    }

    public String getSkipContent() {
        return skipContent;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + title + ", skipContent=" + skipContent + "}";
    }
}
