package webcore;

/**
 * The switch of the web core that the next CommonWebView is created with; the web view controller
 * turns it on before it creates a web view.
 */
public final class WebCoreConfig {
    private static volatile boolean enabled;

    private WebCoreConfig() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
