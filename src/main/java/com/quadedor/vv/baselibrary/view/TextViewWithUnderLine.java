/*
 * A text view that paints a solid bar across its full width at the bottom and then draws the text
 * over it. The constructor reads three attributes and picks the text and bar colours. By default
 * these are resource colours. When need_sup is false, a fixed pair is chosen by just_black
 * instead. setBlackMode applies the same fixed pairs at runtime. The constructor also fixes the
 * bottom padding, the maximum ems and the typeface.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

/**
 * 文字下方带有下划线的TextView
 */
public class TextViewWithUnderLine extends UgcCommonTextView {
    /**
     * Bar thickness in pixels. It is static, so it is resolved once when the class initialises and
     * shared by every instance.
     */
    private final static int underlineHeight = ResourceUtils.getDimensionPixelOffset(R.dimen.ugc_tab_indicator_height);

    private Paint underLinePaint;

    private int underLineColorRes = R.color.ugc_text_view_under_line_color;

    private int titleColorRes = R.color.ugc_os2_title_color;

    /**
     * A value of 1 selects white text with the default bar colour. Any other value selects black
     * text with the white bar colour. Either choice applies only when needSupport is false.
     */
    private int justBlackMode;

    private boolean needSupport = true;

    public TextViewWithUnderLine(Context context) {
        this(context, null);
    }

    public TextViewWithUnderLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithUnderLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // defStyleRes is 0, so values come only from the layout attributes and the style
        // attribute. Each read falls back to the field's initial value.
        TypedArray typedArray= context.obtainStyledAttributes(attrs, R.styleable.TextViewWithUnderLine,defStyleAttr, 0);
        if (typedArray != null) {
            needSupport = typedArray.getBoolean(R.styleable.TextViewWithUnderLine_tsv_need_sup, true);
            underLineColorRes = typedArray.getResourceId(R.styleable.TextViewWithUnderLine_tsv_underLineColor,underLineColorRes);
            justBlackMode = typedArray.getInt(R.styleable.TextViewWithUnderLine_tsv_just_black,0);
            typedArray.recycle();
        }
        if (underLinePaint == null) {
            underLinePaint = new Paint();
            underLinePaint.setAntiAlias(true);
            underLinePaint.setDither(true);
            underLinePaint.setStyle(Paint.Style.FILL);
        }
        NightModeUtils.resetViewNightMode(this);
        // The default colours are applied first. The block below overwrites both colours when the
        // attribute opts out of support.
        setTextColor(ContextCompat.getColor(GlobalContext.get(),titleColorRes));
        underLinePaint.setColor(ContextCompat.getColor(GlobalContext.get(), underLineColorRes));
        if (!needSupport){
           if (justBlackMode ==1 ){
               setTextColor(ContextCompat.getColor(GlobalContext.get(),R.color.kxk_sdk_lib_white));
               underLinePaint.setColor(ContextCompat.getColor(GlobalContext.get(),R.color.ugc_text_view_under_line_color));
           }else{
               setTextColor(ContextCompat.getColor(GlobalContext.get(),R.color.kxk_sdk_lib_black));
               underLinePaint.setColor(ContextCompat.getColor(GlobalContext.get(),R.color.ugc_text_view_under_line_color_white));
           }
        }

        // This replaces all padding given in XML: the left, top and right sides become 0, and the
        // bottom becomes 2dp.
        setPadding(0, 0, 0, ResourceUtils.dpToPx(2f));

        setMaxEms(8);
        setTypeface(FontManager.getTypefaceByWeightWidth(75, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is drawn before super.onDraw, so the text paints over it. With a measured height
        // of 60 and a bar of 6, it fills rows 54 to 60 across the whole measured width.
        canvas.drawRect(0, getMeasuredHeight() - underlineHeight, getMeasuredWidth(), getMeasuredHeight(),underLinePaint);
        super.onDraw(canvas);
    }
    /**
     * Clears needSupport and applies the same fixed pairs as the just_black attribute. true gives
     * white text with the default bar colour; false gives black text with the white bar colour.
     */
    public void setBlackMode(boolean black){
        needSupport = false;
        if (black){
            setTextColor(ContextCompat.getColor(GlobalContext.get(),R.color.kxk_sdk_lib_white));
            underLinePaint.setColor(ContextCompat.getColor(GlobalContext.get(),R.color.ugc_text_view_under_line_color));
        }else{
            setTextColor(ContextCompat.getColor(GlobalContext.get(),R.color.kxk_sdk_lib_black));
            underLinePaint.setColor(ContextCompat.getColor(GlobalContext.get(),R.color.ugc_text_view_under_line_color_white));
        }
    }
}
