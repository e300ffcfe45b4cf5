/*
 * An EditText that draws its own PIN cells. Each cell is an underline, and typed characters appear
 * as dots or as the characters themselves, beside a blinking cursor drawn after the last
 * character. Cell width is computed from the measured width after the first layout, and a Handler
 * toggles the cursor every 500 ms until the view is detached. Once the text length reaches the
 * configured count, the registered listener receives the text, and shake gives horizontal
 * feedback.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;

@SuppressLint("AppCompatCustomView")
public class PassWordEnterView extends EditText {
    /**
     * Gap between neighbouring cells; it is also used in the width and cursor calculations.
     */
    public static final int DOT_SPACING = ResourceUtils.dpToPx(14);
    /**
     * Defaults to 4 and can be overridden by the passwordNumber attribute.
     */
    private int passwordCount = 4;
    /**
     * Recomputed at the start of every onDraw from contentWidth.
     */
    private int cellWidth;
    private int cursorStroke = ResourceUtils.dpToPx(2);
    private int cursorHeight = ResourceUtils.dpToPx(26);
    /**
     * Stays 0 until the first layout pass, so cells draw with zero width before that.
     */
    private int contentWidth;
    private boolean cursorVisible = true;
    /**
     * Created on the constructing thread's looper, which is the UI thread for inflated views.
     */
    private final Handler blinkHandler = new Handler();
    private final int blinkInterval = 500; // 光标闪烁间隔 500ms
    private Paint paint;
    private Context context;
    private float radius;
    private float strokeWidth;
    /**
     * Color resource ids read from XML; they stay 0 when the attribute is absent.
     */
    private int passwordColorRes;
    private int strokeColorRes;
    private int strokeDarkColorRes;
    private int enterColorRes;

    private PasswordChangeListener listener;
    // 是否可以输入
    private boolean inputEnabled = true;
    /**
     * true draws dots for input; false draws the typed characters.
     */
    private boolean showSecret = false;

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        // Without a movement method the view does not move the caret itself; onDraw keeps the
        // selection at the end.
        return null;
    }

    /**
     * Keyframes are absolute: with translationX 0 the view moves to 15, 0, -15, 0, 15, 0 pixels
     * over 300 ms.
     */
    public final void shake() {
        float initialX = getTranslationX();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX",
                15.0F, initialX, -15.0F, initialX,
                15.0F, initialX);
        animator.setDuration(300);
        animator.start();
    }

    public PassWordEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PassWordEnterView);
        passwordCount = ta.getInt(R.styleable.PassWordEnterView_passwordNumber, passwordCount);
        radius = ta.getDimensionPixelSize(R.styleable.PassWordEnterView_passwordRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.PassWordEnterView_passwordStroke, 0);
        passwordColorRes = ta.getResourceId(R.styleable.PassWordEnterView_passwordColor, passwordColorRes);
        strokeColorRes = ta.getResourceId(R.styleable.PassWordEnterView_passwordStrokeColor, strokeColorRes);
        strokeDarkColorRes = ta.getResourceId(R.styleable.PassWordEnterView_passwordStrokeDarkColor, strokeDarkColorRes);
        enterColorRes = ta.getResourceId(R.styleable.PassWordEnterView_passwordEnterColor, enterColorRes);
        showSecret = ta.getBoolean(R.styleable.PassWordEnterView_needShowSecret, false);
        ta.recycle();

        // Self-reposting toggle that starts at construction and stops only when
        // onDetachedFromWindow removes all callbacks.
        blinkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cursorVisible = !cursorVisible; // 切换光标可见状态
                invalidate(); // 触发 View 的重绘
                blinkHandler.postDelayed(this, blinkInterval);
            }
        }, blinkInterval); // 设置光标闪烁间隔
        getViewWidth();
    }

    /**
     * One-shot listener that removes itself after the first layout. It subtracts three gaps: for
     * example, width 300 px and a 42 px gap give contentWidth 174, and four cells then give
     * cellWidth 43.
     */
    public void getViewWidth() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = getMeasuredWidth();
                contentWidth = width - DOT_SPACING * 3;
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        blinkHandler.removeCallbacksAndMessages(null); // 取消所有的回调和消息
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division, so leftover pixels are dropped: 174 / 4 = 43.
        cellWidth = contentWidth / passwordCount;

        int length = getText().length();

        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < passwordCount; i++) {
            // Cells up to and including index length are highlighted, so with 2 characters cells
            // 0, 1 and 2 are blue. When input is disabled, every cell uses the night or day stroke
            // color.
            if (inputEnabled && i <= length) {
                paint.setColor(ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), true));
            } else {
                paint.setColor(ContextCompat.getColor(GlobalContext.get(),
                        NightModeUtils.isNightModeEnabled() ? strokeDarkColorRes : strokeColorRes));
            }
            // Each cell starts at i times (cellWidth + gap); with 43 and 42, cell 2 starts at 170.
            int left = cellWidth * i + DOT_SPACING * i;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // Raising the line by half the stroke keeps it inside the bottom edge.
            canvas.drawLine(left, getHeight() - strokeWidth / 2f, left + cellWidth,
                    getHeight() - strokeWidth / 2f, paint);
        }

        if (showSecret) {
            // Extra characters beyond passwordCount are not drawn.
            int inputLength = getText().length() > passwordCount ? passwordCount : getText().length();
            paint.setColor(ContextCompat.getColor(GlobalContext.get(), enterColorRes));
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < inputLength; i++) {
                float centerX = i * cellWidth + DOT_SPACING * i + cellWidth / 2;
                float centerY = getHeight() / 2;
                // Each dot sits radius / 2 above the vertical center of its cell.
                canvas.drawCircle(centerX, centerY - radius / 2f, radius, paint);
            }
        } else {
            String text = getText().toString();
            int inputLength2 = text.length() > passwordCount ? passwordCount : text.length();
            paint.setColor(ContextCompat.getColor(GlobalContext.get(), enterColorRes));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            int currentLevel = FontScaleUtils.getFontSizeLevel(context);
            int currentSize = FontScaleUtils.getDensityIndex(context);
            // Large font levels or display sizes switch to a lighter 22 sp face so characters fit;
            // otherwise a bolder 33 sp face is used.
            if (currentLevel > 2 || currentSize > 4) {
                paint.setTypeface(FontManager.getTypefaceByWeightWidth(50, 0));
                paint.setTextSize(ResourceUtils.spToPx(context, 22));
            } else {
                paint.setTypeface(FontManager.getTypefaceByWeightWidth(85, 0));
                paint.setTextSize(ResourceUtils.spToPx(context, 33));
            }
            for (int i = 0; i < inputLength2; i++) {
                char c = text.charAt(i);
                String str = String.valueOf(c);
                float x = paint.measureText(str);
                // Shifts left by half the glyph width so the character is centered in its cell.
                float cellCenterX = i * cellWidth + DOT_SPACING * i + cellWidth / 2 - x / 2;
                // 创建与 paint 对象匹配的 FontMetrics
                Paint.FontMetrics currentFontMetrics = paint.getFontMetrics();
                // 使用当前画笔对象的 FontMetrics 来计算 Y 坐标
                float baseline = getHeight() / 2 - (currentFontMetrics.descent + currentFontMetrics.ascent) / 2;
                canvas.drawText(str, (int) (cellCenterX), baseline, paint);
            }
        }

        // Drawn only while focused and during the visible half of the blink cycle.
        if (cursorVisible && isFocused()) {
            paint.setColor(ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), true));
            int length2 = getText().length();
            // Forces the caret to the end on every draw, so characters are only added or removed
            // at the end.
            setSelection(length2);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(cursorStroke);

            //输入累加效果
            float curosrStopX = length2 * DOT_SPACING + length2 * (cellWidth) + cellWidth / 2;
            canvas.drawLine(curosrStopX,
                    getHeight() / 2 - cursorHeight / 2 - cursorStroke,
                    curosrStopX,
                    getHeight() / 2 + cursorHeight / 2,
                    paint); //绘制光标
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Redraws on every change so the cells and cursor follow the text.
        invalidate();

        if (listener == null) {
            VideoLog.debug("PassWordEnterView", "onTextChanged: mOnPasswordChangedListener is null");
            return;
        }
        // Fires only on an exact match: with a count of 4 it fires on the fourth character, not on
        // the fifth.
        if (text.length() == passwordCount) {
            listener.onPasswordChanged(text.toString());
        }
    }

    /**
     * Only read by onDraw for the cell colors; it doesn't block typing or invalidate, so the
     * change shows on the next redraw.
     */
    public void setEnableInput(boolean enable) {
        inputEnabled = enable;
    }

    public void setOnPasswordChangedListener(PasswordChangeListener listener) {
        this.listener = listener;
    }

    public interface PasswordChangeListener {
        void onPasswordChanged(String password);
    }
}
