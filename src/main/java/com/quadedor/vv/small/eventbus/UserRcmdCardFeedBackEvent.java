package com.quadedor.vv.small.eventbus;

/**
 * Posted when the user gives feedback on a recommended-user card (unfollows the user); the feed drops that user's card.
 */
public class UserRcmdCardFeedBackEvent {
    public final String userId;

    public UserRcmdCardFeedBackEvent(String userId) {
        this.userId = userId;
    }
}
