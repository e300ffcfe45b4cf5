package callback2;

/**
 * Told by the preview's guide and detail pages when the page slides back to the wallpaper and
 * when the header is to show again.
 */
public interface ShowCallback {
    void onSlideBack();

    void onShowHeader();
}
