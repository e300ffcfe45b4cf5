/*
 * Shows and hides the soft keyboard for a view through InputMethodManager. It also keeps an int
 * input state in a static field that callers set and read; nothing else in the class acts on that
 * state.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class SoftInputUtils {

    private static int inputState;

    public static int getInputState() {
        return inputState;
    }

    public static void setInputState(int state) {
        if(inputState == state){
            return;
        }
        inputState = state;
    }

    public static void showSoftInputDelayed(final View target) {
        if (target == null) {
            return;
        }

        // The request runs 150 ms later on the view's UI thread. Focus is taken first so the
        // keyboard has a focused view to attach to.
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.requestFocus();
                    InputMethodManager imm = (InputMethodManager) target.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 150);

    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown; the view only supplies its window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
