package com.vivo.base_library.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The like count beside a wallpaper's like button: shows the count the server sent, "0" when it
 * sent none.
 */
public class LikeNumberTextView extends AppCompatTextView {

    public LikeNumberTextView(Context context) {
        super(context);
    }

    public LikeNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLikeNumber(String likeNumber) {
        setText(TextUtils.isEmpty(likeNumber) ? "0" : likeNumber);
    }
}
