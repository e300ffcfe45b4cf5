/*
 * Provides a RelativeLayout row for a list popup. It wraps its context in one of two item styles
 * chosen by OS version, finds its divider after inflation, and shrinks the list's selection
 * highlight so it leaves out that divider. On a configuration change it posts a delayed message to
 * a Handler that the owner supplies through setHandler; with no handler set, the message is
 * dropped.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VRomVersionUtils;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class VListItemView extends RelativeLayout implements AbsListView.SelectionBoundsAdjuster {
    private View mDivider;
    private Handler mHandler;

    public VListItemView(Context context) {
        this(context, null);
    }

    public VListItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VListItemView(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    public VListItemView(Context context, AttributeSet attributeSet, int i, int i2) {
        // The theme wrapper is built in a static helper because no instance method can run before
        // the super call.
        super(getThemeContext(context),attributeSet,i,i2);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.8");
    }

    private static Context getThemeContext(Context context){
        int mStyleId = R.style.VListPopupWindowItemStyleCommon;
        // Systems newer than the version checked get the Vos7_0 style; all others keep the common
        // style.
        if (VRomVersionUtils.isGreaterThanVos6_0(context)){
            mStyleId = R.style.VListPopupWindowItemStyleOverSeas_Vos7_0;
        }
        return new ContextThemeWrapper(context,mStyleId);
    }
    // AbsListView calls this for the selector bounds. With a visible divider, rect.top moves down
    // by the divider height plus both vertical margins: a 2 px divider with 4 px top and 4 px
    // bottom margins moves it down 10 px. A gone or invisible divider leaves the rect unchanged.
    public void adjustListItemSelectionBounds(Rect rect) {
        View view = this.mDivider;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            LayoutParams layoutParams = (LayoutParams) this.mDivider.getLayoutParams();
            rect.top += this.mDivider.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        }
    }

    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Message code 100 with a 100 ms delay; passing true removes any pending message with the
        // same code first, so a burst of changes results in one delivery.
        sendMsgDelay(100, true, 100L);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // This is null if the inflated layout has no view with this ID, and
        // adjustListItemSelectionBounds checks for that.
        this.mDivider =  findViewById(R.id.item_divider);
    }

    // Does nothing until setHandler has supplied a non-null handler.
    public void sendMsgDelay(int i, boolean z, long j) {
        if (this.mHandler == null) {
            return;
        }
        Message obtainMessage = this.mHandler.obtainMessage(i);
        if (z) {
            this.mHandler.removeMessages(obtainMessage.what);
        }
        this.mHandler.sendMessageDelayed(obtainMessage, j);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
