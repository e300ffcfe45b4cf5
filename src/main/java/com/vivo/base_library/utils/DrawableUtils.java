/*
 * Draws, clips and outlines rounded rectangles, and builds rounded background drawables. Each
 * shape method first asks G2CornerUtil.isAlgorithmG2Support whether the width, height and radius
 * qualify. If they do, it uses G2CornerUtil or VRoundedCornerDrawable; if not, it falls back to
 * the plain Canvas, Outline or GradientDrawable call. Radii for named size keys come from
 * dimension resources and are scaled by the system fillet level. It also finds the first
 * non-transparent row of a bitmap and builds simple gradient and pressed-state drawables.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.base_resources.R;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import androidx.annotation.ColorInt;
import com.torviria.core.utils.VRoundedCornerDrawable;

public abstract class DrawableUtils {
	/**
	 * Keys accepted by getMagazineRadius; each maps to one dimension resource, and any other
	 * string yields 0.
	 */
	private static final String RADIUS_S_ = "RADIUS_S_";
	private static final String RADIUS_M_ = "RADIUS_M_";
	private static final String RADIUS_L_ = "RADIUS_L_";
	private static final String RADIUS_XS_ = "RADIUS_XS_";
	private static final String RADIUS_XL_ = "RADIUS_XL_";
	private static final String RADIUS_XXS_ = "RADIUS_XXS_";
	private static final String RADIUS_DXXS_ = "RADIUS_DXXS_";
	public static void clipCanvasWithCorner(Canvas canvas, RectF rect, float radius, Path borderPath,
			View view) {
		// The rect size is truncated to whole pixels for the support check only, so a rect 99.6
		// wide is tested as 99.
		if (G2CornerUtil.isAlgorithmG2Support((int) rect.width(),
				(int) rect.height(), radius)) {
			// Both branches clip with borderPath; only the G2 branch also hands the view to
			// G2CornerUtil.
			G2CornerUtil.canvasClipG2Path(canvas, borderPath, view);
		} else {
			canvas.clipPath(borderPath);
		}
	}

	public static void setOutlineRoundRect(Outline outline, RectF rect, float radius, View view) {
		// The outline bounds are truncated, not rounded: left 0.7 and right 100.9 become 0 and
		// 100, while the radius stays a float.
		if (G2CornerUtil.isAlgorithmG2Support((int) rect.width(),
				(int) rect.height(), radius)) {
			G2CornerUtil.setOutLineG2RoundRect(outline,
					(int) rect.left,
					(int) rect.top,
					(int) rect.right,
					(int) rect.bottom, radius, view);
		} else {
			outline.setRoundRect(
					(int) rect.left,
					(int) rect.top,
					(int) rect.right,
					(int) rect.bottom,
					radius);
		}
	}

	public static void drawCornerPath(Canvas canvas, RectF coverRect, float radius, Path path, Paint paint) {
		// In the G2 branch the passed path is ignored and all four corners are rebuilt from
		// radius, so callers must keep path in step with coverRect and radius to get matching
		// shapes on both branches.
		if (G2CornerUtil.isAlgorithmG2Support((int) coverRect.width(), (int) coverRect.height(), radius)) {
			G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, coverRect.left, coverRect.top, coverRect.right, coverRect.bottom,
					G2CornerUtil.getRoundRectRadiiCW(radius, true, true, true, true)
					, paint);
		} else {
			canvas.drawPath(path, paint);
		}
	}

	public static void drawRoundCornerRect(Canvas canvas, Rect rect, float radius, Paint paint) {
		// The radius is cast to int for the check, so 7.9 is tested as 7, while both drawing calls
		// still get the exact float radius.
		if (G2CornerUtil.isAlgorithmG2Support(
				rect.width(),
				rect.height(),
				(int) radius)) {
			G2CornerUtil.canvasDrawG2RoundRect(canvas,
					rect.left,
					rect.top,
					rect.right,
					rect.bottom,
					radius, radius,
					paint);
		} else {
			canvas.drawRoundRect((float) rect.left,
					(float) rect.top,
					(float) rect.right,
					(float) rect.bottom,
					radius,
					radius,
					paint);
		}
	}

	public static void drawRoundCornerRectF(Canvas canvas, RectF rect, float radius, Paint paint) {
		// Same choice as drawRoundCornerRect but for float bounds; width, height and radius are
		// all truncated for the check only.
		if (G2CornerUtil.isAlgorithmG2Support((int) rect.width(), (int) rect.height(), (int) radius)) {
			G2CornerUtil.canvasDrawG2RoundRect(canvas,
					rect.left,
					rect.top,
					rect.right,
					rect.bottom,
					radius, radius,
					paint);
		} else {
			canvas.drawRoundRect(rect.left,
					rect.top,
					rect.right,
					rect.bottom,
					radius,
					radius,
					paint);
		}
	}

	public static Drawable createCornerDrawable(int width, int height, float radius, int backgroundColor) {
		// width and height only steer the choice between the two builders; neither is applied to
		// the returned drawable.
		if (G2CornerUtil.isAlgorithmG2Support(width, height, radius)) {
			return createRoundedCornerDrawable(backgroundColor, radius);
		} else {
			return createSolidRoundedDrawable(backgroundColor, radius);
		}

	}

	public static Drawable createBorderCornerDrawable(int width, int height, float radius, int bgColor, float strokeWidth, int strokeColor) {
		if (G2CornerUtil.isAlgorithmG2Support(width, height, radius)) {
			// strokeWidth is truncated to whole pixels for both builders, so 1.5 draws as 1.
			return createStrokedCornerDrawable(bgColor, radius, strokeColor, (int) strokeWidth);
		} else {
			return createStrokedRoundedDrawable(bgColor, radius, strokeColor, (int) strokeWidth);
		}
	}

	public static float getMagazineRadius(Context context, String dimenRes) {
		// Switching on a null key throws NullPointerException; an unknown key returns 0 without
		// reading resources.
		switch (dimenRes) {
		case RADIUS_S_:
			// getDimensionPixelSize rounds the dimension to whole pixels before the fillet
			// scaling, so the result can become fractional again.
			return adjustRadiusByFilletLevel(context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_radius_S_1));
		case RADIUS_M_:
			return adjustRadiusByFilletLevel(context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_radius_M_1));
		case RADIUS_L_:
			return adjustRadiusByFilletLevel(context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_radius_L_1));
		case RADIUS_XS_:
			return adjustRadiusByFilletLevel(context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_radius_XS_1));
		case RADIUS_XL_:
			return adjustRadiusByFilletLevel(context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_radius_XL_1));
		case RADIUS_XXS_:
			return adjustRadiusByFilletLevel(context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_radius_XXS_1));
		case RADIUS_DXXS_:
			return adjustRadiusByFilletLevel(context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_radius_DXXS_1));
		default:
			return 0f;
		}
	}

	// Scales a corner radius by the system fillet level.
	public static float adjustRadiusByFilletLevel(float orig) {
		// Level 0 shrinks the radius to about a third, level 2 multiplies it by 1.4 and level 3 by
		// 1.96; for a 10 px radius that gives about 3.33, 14 and 19.6. Level 1 and any unknown
		// level leave it unchanged.
		switch (VThemeIconUtils.getSystemFilletLevel()) {
		case 0:
			orig = orig * 0.3333f;
			return orig;
		case 1:
			return orig;
		case 2:
			orig = orig * 1.4f;
			return orig;
		case 3:
			orig = orig * 1.96f;
			return orig;
		default:
			return orig;
		}
	}

	// First row that is not transparent at half or a third of the width.
	public static int getBitmapTopOffset(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Rows are scanned top down, sampling only the pixels at width / 2 and width / 3 (45 and
		// 30 for a bitmap 90 wide). A bitmap whose sampled pixels are all transparent also returns
		// 0, the same as one whose first row is visible.
		for (int y = 0; y < height; y++) {
			int alpha = Color.alpha(bitmap.getPixel(width / 2, y));
			int alpha1 = Color.alpha(bitmap.getPixel(width / 3, y));
			if (alpha != 0 || alpha1 != 0) {
				return y;
			}
		}
		return 0;
	}

	public static int getDrawableTopOffset(Drawable drawable) {
		if (drawable == null) {
			return 0;
		}

		// Only BitmapDrawable is measured; any other drawable type reports 0.
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			return getBitmapTopOffset(bitmap);
		}
		return 0;
	}


    /**
     * 创建圆角矩形背景(实心)
     * @param color 背景色
     * @param radius 圆角半径
     * @return GradientDrawable
     */
    public static GradientDrawable createSolidRoundedDrawable(
            @ColorInt int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // setCornerRadius applies the one radius to all four corners.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 创建带边框的圆角矩形背景
     * @param fillColor 填充色
     * @param radius 圆角半径
     * @param strokeColor 边框色
     * @param strokeWidth 边框宽度
     * @return GradientDrawable
     */
    public static GradientDrawable createStrokedRoundedDrawable(
            @ColorInt int fillColor, float radius, @ColorInt int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        // The stroke width is in pixels and is drawn together with the fill colour set above.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * 创建渐变背景
     * @param colors 渐变色数组
     * @param orientation 渐变方向
     * @return GradientDrawable
     */
    public static GradientDrawable createGradientDrawable(
            int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable();
        // With no offsets given, the colours are spread evenly along the orientation, the first
        // colour at its start.
        drawable.setColors(colors);
        drawable.setOrientation(orientation);
        return drawable;
    }

    /**
     * 创建按压状态背景
     * @param pressedColor 按下态颜色
     * @param normalColor 正常态颜色
     * @return StateListDrawable
     */
    public static StateListDrawable createPressStateDrawable(
            String pressedColor, String normalColor) {
        StateListDrawable stateDrawable = new StateListDrawable();

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so bad
        // input fails here before any state is added.
        int selectedColor = Color.parseColor(pressedColor);
        Drawable selectedDrawable = new ColorDrawable(selectedColor);
        // The pressed entry must be added before the empty state set: StateListDrawable uses the
        // first entry that matches, and an empty set matches every state, so reversing the order
        // would hide the pressed colour.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);

        int defaultColor = Color.parseColor(normalColor);
        Drawable defaultDrawable = new ColorDrawable(defaultColor);
        stateDrawable.addState(new int[]{}, defaultDrawable);

        return stateDrawable;
    }

    /**
     * 创建VRoundedCornerDrawable
     * @param color 背景色
     * @param radius 圆角半径
     * @return VRoundedCornerDrawable
     */
    public static VRoundedCornerDrawable createRoundedCornerDrawable(
            @ColorInt int color, float radius) {
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(radius,color);
        // setDrawG2RoundRectRadii(true) is what separates this builder from the GradientDrawable
        // one that createCornerDrawable uses on the fallback path.
        drawable.setDrawG2RoundRectRadii(true);
        return drawable;
    }

    /**
     * 创建带描边的VRoundedCornerDrawable
     * @param fillColor 填充色
     * @param radius 圆角半径
     * @param strokeColor 边框色
     * @param strokeWidth 边框宽度
     * @return VRoundedCornerDrawable
     */
    public static VRoundedCornerDrawable createStrokedCornerDrawable(
            @ColorInt int fillColor, float radius,
            @ColorInt int strokeColor, int strokeWidth) {
        // Used by createBorderCornerDrawable on the G2 branch, where the stroke width arrives
        // already truncated to int.
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(radius, fillColor,
                strokeColor, strokeWidth);
        drawable.setDrawG2RoundRectRadii(true);
        return drawable;
    }
}
