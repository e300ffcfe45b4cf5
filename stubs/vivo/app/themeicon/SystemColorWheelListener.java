package vivo.app.themeicon;

/*
 * Stand-in for the phone maker's theme listener type: told when the system colour wheel changes.
 */
public interface SystemColorWheelListener {
    void onSystemColorWheelChanged(int mode, int[] colors);
}
