/*
 * Popup window whose dismiss() can be handed to a listener, leaving it to the owner to decide when
 * the window really closes.
 */
package com.vivo.base_library.views;

import android.content.Context;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {

    private DismissListener dismissListener;

    public CustomPopupWindow(Context context) {
        super(context);
    }


    public void dismissWindow(){
        super.dismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        // While a listener is set, only the callback runs and the window stays open;
        // dismissWindow() still closes it directly.
        if(dismissListener != null){
            dismissListener.onDismiss();
        }else{
            super.dismiss();
        }
    }


    public interface DismissListener{
        void onDismiss();
    }

}
