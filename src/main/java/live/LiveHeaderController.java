package live;

import android.view.View;

/**
 * Shows and hides the live button of the channel header together with the back button beside it.
 */
public class LiveHeaderController {
    private final View backLayout;
    private final View liveLayout;

    public LiveHeaderController(View backLayout, View liveLayout) {
        this.backLayout = backLayout;
        this.liveLayout = liveLayout;
    }

    public void show() {
        setVisibility(liveLayout, View.VISIBLE);
        setVisibility(backLayout, View.VISIBLE);
    }

    public void hide() {
        setVisibility(liveLayout, View.GONE);
        setVisibility(backLayout, View.GONE);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
