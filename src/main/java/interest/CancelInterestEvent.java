package interest;

/**
 * Posted when the user unfollows an uploader from the follow list.
 */
public class CancelInterestEvent {
}
