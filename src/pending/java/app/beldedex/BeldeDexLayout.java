package app.beldedex;

import android.content.Context;

import com.torviria.widget.vclickdrawable.c_2;

/**
 * Adds nothing to c_2; only the Context constructor is exposed.
 */
public class BeldeDexLayout extends c_2 {

    public BeldeDexLayout(Context context) {
        super(context);
    }
}
