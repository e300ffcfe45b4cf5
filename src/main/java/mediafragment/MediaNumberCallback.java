package mediafragment;

import android.os.Bundle;

/**
 * What the media number page tells the page that opened it: it is shown, it is left with a result,
 * or the user went back.
 */
public interface MediaNumberCallback {
    void onEnter();

    void onExit(Bundle data);

    void onBack();
}
