package usersession;

/**
 * Posted when the signed-in user changes; the feed resets and loads again.
 */
public class UserSwitchEvent {
}
