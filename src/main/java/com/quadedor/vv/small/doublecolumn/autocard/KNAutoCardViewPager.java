/*
 * Makes a ViewPager that, on each attach to a window, sets ViewPager's private mFirstLayout field
 * to false through reflection once super.onAttachedToWindow has run. Any Throwable, including a
 * missing field or an exception thrown by super itself, is caught and only logged, and the flag
 * then keeps whatever value it had.
 */
package com.quadedor.vv.small.doublecolumn.autocard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Field;

public class KNAutoCardViewPager extends ViewPager {
    public KNAutoCardViewPager(@NonNull Context context) {
        super(context);
    }

    public KNAutoCardViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
            Field mFirstLayout = ViewPager.class.getDeclaredField("mFirstLayout");
            mFirstLayout.setAccessible(true);
            mFirstLayout.set(this, false);
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
    }
}
