package v9;

import android.view.View;

/** Hands the view a scrim is to go on at the time the scrim is ready. */
public interface ViewProvider {
    View getView();
}
