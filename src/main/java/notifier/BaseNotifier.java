package notifier;

/**
 * The base of the service's notifiers, each of which fans its events out to the remote callbacks
 * it holds (MagazineNotifier for the lock screen's IMagazineCallback clients).
 */
public abstract class BaseNotifier {
}
