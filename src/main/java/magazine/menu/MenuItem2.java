package magazine.menu;

import android.view.View;

/**
 * One content block of a magazine menu: the view it shows.
 */
public abstract class MenuItem2 {

    public abstract View getView();
}
