package com.quadedor.vv.comment.widget.countview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quadedor.vv.baselibrary.utils.CountFormatUtils;

/**
 * The like count of a comment: it keeps the number it shows, writes it as the other like counts
 * are written, and on a like or an unlike the number slides in from below or from above.
 */
public class CountView extends AppCompatTextView {

    private static final long ANIMATION_DURATION = 200L;

    private long count;

    public CountView(Context context) {
        super(context);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
        setText(CountFormatUtils.formatCount(count, false));
    }

    /**
     * A step of +1 slides the number up from below, -1 down from above.
     */
    public void playCountAnimation(int step) {
        animate().cancel();
        setTranslationY(step > 0 ? getHeight() / 2f : -getHeight() / 2f);
        setAlpha(0f);
        animate().translationY(0f).alpha(1f).setDuration(ANIMATION_DURATION).start();
    }
}
