package com.vivo.base_library.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.base_library.utils.DensityUtil;

@SuppressLint("AppCompatCustomView")
public class SpTextView extends TextView {
    public SpTextView(Context context) {
        super(context);
    }

    public SpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 设置字体大小值
     * unit 为 0（px）时先将 size 转换为 dp 数值，
     * 最终统一按 TypedValue.COMPLEX_UNIT_SP 设置。
     *
     * @param unit 字号单位
     * @param size 字号数值
     */
    @Override
    public void setTextSize(int unit, float size) {

        // Px values are turned into dp first so every size
        // ends up applied in sp, and other units pass their number through unchanged as sp.
        if (unit == TypedValue.COMPLEX_UNIT_PX) {
            size = DensityUtil.pxToDp(getContext(), size);
        }
        // All sizes go through the sp unit here, so the user's font scale always applies,
        // including to sizes given as px or dp.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
