package bottomarea;

/**
 * A page's bottom area under a host config flag (BottomAreaManager.addListener): slid out of sight
 * or back.
 */
public interface BottomAreaListener {
    void onHide();

    void onShow();
}
