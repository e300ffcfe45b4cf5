package callback;

/**
 * Told when the favourites client's binding to the favourites service comes up or goes away.
 */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
