/*
 * An EditText that asks for input focus each time it is attached to a window; all three
 * constructors pass straight to the superclass.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AutoFocusEditText extends AppCompatEditText {
  public AutoFocusEditText(Context context) {
    super(context);
  }

  public AutoFocusEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoFocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // This runs on every attach, so a view that is removed and added again takes focus again.
    this.requestFocus();
  }
}
