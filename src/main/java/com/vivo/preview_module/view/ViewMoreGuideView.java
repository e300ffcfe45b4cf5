/*
 * Draws a full-size dimmed overlay with a rounded, dash-bordered hole around a given region, and
 * places a hint text, an OK button and a connector line above that hole. Nothing is shown until
 * setIndicatedRegion supplies the region and the container size. That call enlarges the region,
 * adds the child views and renders the overlay into a bitmap, which onDraw then paints. The OK
 * button forwards its clicks to the listener set through setOnOkButtonClickListener.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.preview_module.R;

/**
 * tip：“查看更多推荐图片”引导，点击“我知道了”按钮时回调监听器
 * 该TIP不能遮挡入口，放在入口上方
 * 线条：连接TIP与入口
 * 高亮区域：对入口左右各扩6dp、上下各扩2dp作为高亮区域（圆角2dp）
 *
 */
public class ViewMoreGuideView extends FrameLayout {

    /**
     * Black with alpha 0xCC; the same paint fills the overlay bitmap and also draws that bitmap in
     * onDraw, where its alpha applies to the bitmap as well.
     */
    private static final int BACKGROUND_COLOR = Color.parseColor("#CC000000");

    /** 高亮区域的圆角大小. */
    private int mIndicatedRegionCorner;
    /** 绘制内容的Bitmap. */
    private Bitmap mContent;
    /** 高亮区域. */
    private Rect mIndicatedRegion;
    /** 背景画笔. */
    private Paint mBackgroundPaint;
    /** 透明画笔，用于挖空高亮区域. */
    private Paint mTransparentPaint;
    /** 边框paint. */
    private Paint mBorderPaint;
    /** 确定按钮点击监听. */
    private View.OnClickListener mListener;
    /**
     * Raw pixels passed to setMarginStart and setMarginEnd, not converted from dp.
     */
    private static final int MARGIN_START_END = 40;

    public ViewMoreGuideView(Context context) {
        super(context);
        mIndicatedRegionCorner = DimenUtil2.dpToPx(getContext(), 2.0F);
        // A FrameLayout skips onDraw unless this flag is cleared, and the overlay is painted
        // there.
        setWillNotDraw(false);
        initPaints();
    }

    /**
     * Reads mIndicatedRegion, so it runs only from setIndicatedRegion; each run adds three more
     * children.
     */
    private void addViews() {
        FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // With BOTTOM gravity, a bottom margin of screen height minus region top puts the view's
        // bottom at the region top, raised further by the dp gap. For example, screen height 2400
        // and region top 2000 give 400 px plus 125 dp. This lines up only when the container's
        // bottom is at the screen bottom.
        textViewLayoutParams.bottomMargin = CommonUtil2.getScreenSize(getContext())[1]
                - mIndicatedRegion.top + DimenUtil2.dpToPx(getContext(), 125);
        textViewLayoutParams.setMarginStart(MARGIN_START_END);
        textViewLayoutParams.setMarginEnd(MARGIN_START_END);

        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setText(R.string.vivo_magazine_guide_click_find_more_pic_story);
        textView.setLayoutParams(textViewLayoutParams);
        addView(textView);

        int buttonWidth = (int) getResources().getDimension(R.dimen.vivo_keyguard_magazine_view_more_button_w);
        int buttonHeight = (int) getResources().getDimension(R.dimen.vivo_keyguard_magazine_view_more_button_h);
        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
                buttonWidth, buttonHeight);
        buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Same scheme with a 72 dp gap, so the button's bottom sits between the text's (125 dp)
        // and the line's (8 dp).
        buttonLayoutParams.bottomMargin = CommonUtil2.getScreenSize(getContext())[1]
                - mIndicatedRegion.top + DimenUtil2.dpToPx(getContext(), 72);

        TextView okButton = new TextView(getContext());
        okButton.setGravity(Gravity.CENTER);
        okButton.setTextColor(Color.WHITE);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        okButton.setText(R.string.vivo_magazine_guide_i_known);
        okButton.setBackground(getOkBtnBackground());
        okButton.setLayoutParams(buttonLayoutParams);
        okButton.setClickable(true);
        // The listener field is read at click time, so a listener set after setIndicatedRegion
        // still receives the click.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        addView(okButton);

        int lineWidth = (int) getResources().getDimension(R.dimen.vivo_keyguard_magazine_view_more_line_w);
        int lineHeight = (int) getResources().getDimension(R.dimen.vivo_keyguard_magazine_view_more_line_h);
        FrameLayout.LayoutParams lineLayoutParams = new FrameLayout.LayoutParams(
                lineWidth, lineHeight);
        lineLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lineLayoutParams.bottomMargin = CommonUtil2.getScreenSize(getContext())[1]
                - mIndicatedRegion.top + DimenUtil2.dpToPx(getContext(), 8);
        ImageView lineImage = new ImageView(getContext());
        lineImage.setLayoutParams(lineLayoutParams);
        lineImage.setImageResource(R.drawable.view_more_guide_line);
        addView(lineImage);

    }

    /**
     * 样式：白色边框，圆角8dp（部分系统为20dp），边框宽度1dp
     *
     * @return 按钮背景
     */
    private Drawable getOkBtnBackground() {
        float radius = DimenUtil2.dpToPx(getContext(), 8);
        // The radius is 20 dp when BuildFeatures.isRomAtLeast9() is true, otherwise 8 dp.
        if (BuildFeatures.isRomAtLeast9()) {
            radius = DimenUtil2.dpToPx(getContext(), 20);
        }
        // RoundRectShape takes an x and a y radius for each corner, eight values in all.
        float[] radii = new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius };
        RoundRectShape roundRectShape = new RoundRectShape(radii,
                null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.WHITE);
        // STROKE style draws only the 1 dp white outline, leaving the button interior transparent.
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        shapeDrawable.getPaint().setStrokeWidth(DimenUtil2.dpToPx(getContext(), 1));
        return shapeDrawable;
    }

    private void initPaints() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(BACKGROUND_COLOR);
        mBackgroundPaint.setAntiAlias(true);

        mTransparentPaint = new Paint();
        // CLEAR mode writes transparent pixels, which punches the hole through the dark fill in
        // the bitmap.
        mTransparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mTransparentPaint.setColor(Color.TRANSPARENT);
        mBackgroundPaint.setAntiAlias(true);

        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStrokeWidth(DimenUtil2.dpToPx(getContext(), 1));
        mBorderPaint.setColor(Color.WHITE);
        // A 4 px dash followed by a 4 px gap for the border around the hole.
        mBorderPaint.setPathEffect(new DashPathEffect(new float[] {4, 4}, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing TRANSPARENT with the default SRC_OVER mode leaves the canvas unchanged.
        canvas.drawColor(Color.TRANSPARENT);
        if(mContent != null) {
            canvas.drawBitmap(mContent, 0, 0, mBackgroundPaint);
        }
    }

    /**
     * 入口位置变化的时候，传入相对容器的位置.
     *
     * @param region  入口的区域
     * @param containerWidth    容器的宽
     * @param containerHeight 容器的高
     */
    public void setIndicatedRegion(Rect region, int containerWidth, int containerHeight) {
        // Non-positive sizes are ignored, since Bitmap.createBitmap rejects them; the region,
        // children and bitmap are then left as they were.
        if(containerWidth <= 0 || containerHeight <= 0) {
            return;
        }
        // Stores a copy, so later changes to the caller's Rect do not affect it; the copy grows by
        // 2 dp at the top and bottom and 6 dp at each side.
        mIndicatedRegion = new Rect(region);
        mIndicatedRegion.top -= DimenUtil2.dpToPx(getContext(), 2);
        mIndicatedRegion.bottom += DimenUtil2.dpToPx(getContext(), 2);
        mIndicatedRegion.left -= DimenUtil2.dpToPx(getContext(), 6);
        mIndicatedRegion.right += DimenUtil2.dpToPx(getContext(), 6);
        addViews();

        if(mContent != null) {
            // The previous bitmap is recycled before being replaced, releasing its pixels.
            mContent.recycle();
        }
        mContent = Bitmap.createBitmap(containerWidth, containerHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mContent);
        // 用半透明黑色填充背景
        canvas.drawRect(0,0, canvas.getWidth(), canvas.getHeight(), mBackgroundPaint);

        // The hole is cleared before the border is drawn, so the dashed border stays visible on
        // its edge; if the grown region is empty, the overlay stays fully dimmed.
        if(!mIndicatedRegion.isEmpty()) {
            CornerDrawUtils.drawRoundCornerRect(canvas, mIndicatedRegion,
                    mIndicatedRegionCorner, mTransparentPaint);
            CornerDrawUtils.drawRoundCornerRect(canvas, mIndicatedRegion,
                    mIndicatedRegionCorner, mBorderPaint);
        }
        // Requests onDraw so the new bitmap is shown.
        invalidate();
    }

    public void setOnOkButtonClickListener(View.OnClickListener listener) {
        mListener = listener;
    }
}
