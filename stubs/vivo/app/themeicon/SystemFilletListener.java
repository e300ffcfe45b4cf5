package vivo.app.themeicon;

/*
 * Stand-in for the phone maker's theme listener type: told when the system icon fillet changes.
 */
public interface SystemFilletListener {
    void onSystemFilletChanged(int level, int radius);
}
