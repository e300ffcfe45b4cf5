package events;

/**
 * Posted when the follow tab is selected; its empty or login page follows it.
 */
public class FollowTabEvent {
}
