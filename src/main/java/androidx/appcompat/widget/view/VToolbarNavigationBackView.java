/*
 * An ImageButton used as the toolbar back button. Each constructor chains to the four-argument
 * one, which sets its accessibility description from a string resource.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.toolbar.R;

public class VToolbarNavigationBackView extends ImageButton {

    public VToolbarNavigationBackView(Context context) {
        this(context, null);//调用两个参数的构造方法
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);//调用三个参数的构造方法
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContentDescription(VResUtils.getString(mContext, R.string.torviria_vtoolbar_accessibility_back_rom14_0));
    }
}
