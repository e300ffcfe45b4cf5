/*
 * Draws a light-sweep image that slides once across a rounded-rectangle clip each time it is
 * started. onSizeChanged must run before the sweep is drawn or animated, because it builds the
 * clip path, the two scales and the start and end offsets that the lazily built animator copies
 * into its keyframes. start() posts a runnable that, after 500 ms, creates the animator if needed
 * or restarts it. Each animation frame stores its value in left and redraws, and onDraw paints the
 * bitmap at that offset in scaled coordinates. stop() and detaching from the window cancel the
 * sweep.
 */
package com.vivo.adsdk.ads.unified.nativead.view;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.util.DensityUtils;

public class WipesView extends View {

    private ValueAnimator wipesAnimator; // 扫光闪烁动画
    private Bitmap wipesBitmap; // 扫光图片
    private Paint wipesPaint; // 画笔
    private Path path; // 路径
    private float start; // 扫描开始左位置
    private float end; // 扫描结束右位置
    private float left; // 当前扫描左位置
    private float scaleX; // X轴缩放比例
    private float scaleY; // Y轴缩放比例
    private PorterDuffXfermode porterDuffXfermode; // 图像叠加模式

    private static final long ANIMATOR_DURATION = 540L; //扫光动画时长

    private int wipesResourceId;

    /**
     * Restarts the sweep from start, cancelling one already running so it begins again at the
     * left. The animator is built here rather than in the constructor because its keyframes read
     * start and end, which exist only after onSizeChanged.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (null == wipesAnimator) {
                initAnimator();
            } else if (wipesAnimator.isRunning()) {
                wipesAnimator.cancel();
            }
            wipesAnimator.start();
        }
    };

    public WipesView(Context context) {
        this(context, null);
    }

    public WipesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WipesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ScanningRoundView);
        // Falls back to the bundled sweep image when the layout gives no roundLightImage.
        wipesResourceId = attributes.getResourceId(R.styleable.ScanningRoundView_roundLightImage, R.drawable.vivo_ad_small_button_wipes); //获取声明属性
        attributes.recycle();

        init();
    }

    private void init() {

        /*
         *解码一张位图
         * param Resources     资源
         * param int           识别号
         * return Bitmap       位图
         */
        wipesBitmap = BitmapFactory.decodeResource(getResources(), wipesResourceId);
        wipesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wipesPaint.setDither(true); // 防抖动
        wipesPaint.setFilterBitmap(true); // 过滤

        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    private void initAnimator() {
        // The animator has no target, so TRANSLATION_X only names the holder and the frames just
        // yield floats from start to end. The keyframe values are copied now, so a later change to
        // end does not alter an animator that already exists.
        wipesAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0.00f, start), Keyframe.ofFloat(1.00f, end)));
        // Cubic ease-in-out over the 540 ms duration.
        wipesAnimator.setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1));
        wipesAnimator.setDuration(ANIMATOR_DURATION);
        wipesAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                left = (float) animation.getAnimatedValue();
                // 异步刷新View
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != wipesAnimator && wipesAnimator.isRunning()) {
            wipesAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The layer is popped by restoreToCount below, so the clip and scale applied next do not
        // carry into later drawing.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), wipesPaint, Canvas.ALL_SAVE_FLAG); //分配额外屏幕，用来存放canvas的画笔信息。这里在和dst叠加之前绘制src的alpha层

        // 根据路径裁剪画布
        canvas.clipPath(path);

        // 按比例缩放画布大小
        canvas.scale(scaleX, scaleY);
        // left is in scaled units: with scaleX 0.7, a left of 100 places the bitmap 70 px from the
        // view's left edge.
        canvas.drawBitmap(wipesBitmap, left, 0, wipesPaint);

        wipesPaint.setXfermode(porterDuffXfermode); // 设置混合模式
        wipesPaint.setXfermode(null); // 清除混合模式
        canvas.restoreToCount(sc); // 把保存的画布整个绘制回去
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 初始化路径为圆角的矩形
        if (path == null) {
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            path = new Path();
            path.addRoundRect(rectF, DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16), Path.Direction.CW); // 顺时针绘制圆角

            //通过调整Y轴倍数，来控制扫光宽度
            scaleY = (float) (getHeight() * 1.0 / wipesBitmap.getHeight()) * 1.3f;//整体往左边扩展了0.3倍
            scaleX = 0.7f; // 图片太宽了,需要适当缩小
            // Starting one bitmap width left of zero keeps the image fully outside the clip on the
            // first frame.
            left = start = -wipesBitmap.getWidth(); // 从图片宽度开始
        }

        // Dividing by scaleX makes end land on the right edge once scaled: width 300 with scaleX
        // 0.7 gives about 428.6, and 428.6 * 0.7 = 300. Unlike the path and scales, which are set
        // only on the first call, this is refreshed on every size change.
        end = w / scaleX; // 扫描结束于视图右边缘
    }

    public void start() {
        /*
         * 开始
         * (postDelayed()方法)使runnable对象添加到消息队列
         * */
        postDelayed(runnable, 500);
    }

    public void stop() {
        //移除队列中未执行的消息
        removeCallbacks(runnable);

        if (null != wipesAnimator && wipesAnimator.isRunning()) {
            wipesAnimator.cancel();
        }

        // Beyond cancelling, hides the view and resets left so a later redraw shows the image back
        // at its starting offset.
        setVisibility(View.GONE);
        left = start;
        postInvalidate();
    }
}
