package app.beldedex;

import android.content.Context;

import com.torviria.widget.vclickdrawable.VBeldeDex;

/**
 * Adds nothing to VBeldeDex; only the Context constructor is exposed.
 */
public class BeldeDexLayout extends VBeldeDex {

    public BeldeDexLayout(Context context) {
        super(context);
    }
}
