package app.host;

import input.UserActionListener;

/**
 * What a page shown in the preview screen asks of it: whether the user acted lately (for a web
 * page's downloads and keyboard) and whether the network may be used.
 */
public interface CommonCallback extends UserActionListener {
    boolean hasNetPermission();
}
