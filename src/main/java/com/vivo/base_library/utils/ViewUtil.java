/*
 * Static helpers for Android views. They cover setters for visibility, size, margins, padding and
 * alpha that return silently on a null view; typeface and stroke changes; a RecyclerView scroll
 * animation and position checks; hit testing and parent lookups. They also attach a remotely
 * loaded icon to a TextView, either as a leading image span or as a right-hand compound drawable.
 * Both icon paths get their drawable from an ImageLoader.loadDrawable callback and shrink it to
 * the 16 dp height cap before attaching it.
 */
package com.vivo.base_library.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.drawable.VectorDrawableCompat;

import app.magazine3.ImageLoader;
import span.CenteredImageSpan;

public abstract class ViewUtil {

    public static void setTextWithStartImage(final TextView textView, final String text, String url, boolean isNightMode) {
        // This method doesn't set the text itself; the callback does, with the icon, or as plain
        // text when the drawable is null.
        ImageLoader.loadDrawable(textView.getContext(), url, isNightMode, drawable -> setTextWithDrawable(textView, text, drawable));
    }

    public static void setDefaultTypeface(TextView textView) {
        try {
            textView.setTypeface(Typeface.DEFAULT);
        } catch (Exception e) {
            LogUtils2.error("ViewUtils", "setTypefaceDefault :e " + e);
        }

    }

    /**
     * A null array returns at once and null items are skipped. An exception on one item stops the
     * loop, so later items keep their typeface.
     */
    public static void setDefaultTypefaceAll(TextView... textView) {
        if (null == textView) return;
        try {
            for (TextView item : textView) {
                if (item != null) {
                    item.setTypeface(Typeface.DEFAULT);
                }
            }
        } catch (Exception e) {
            LogUtils2.error("ViewUtils", "setTypefaceDefault :e " + e);
        }
    }

    /**
     * 设置vector图标中的某个path的颜色
     *
     * @param context 上下文环境
     * @param drawableId 图标res id
     * @param colorId 颜色res id
     * @param pathName 需要设置颜色的path name
     * @param imageView 需要设置颜色的图标的imageView
     */
    public static void setVectorPathColorIfEnabled(Context context, int drawableId, int colorId, String pathName, ImageView imageView) {
        // Applies the color only when BuildFeatures reports a ROM of at least 15; otherwise the
        // ImageView is left unchanged.
        if (BuildFeatures.isRomAtLeast15()) {
            setVectorPathColor(context, drawableId, colorId, pathName, imageView);
        }
    }

    /**
     * 设置vector图标中的某个path的颜色
     *
     * @param context 上下文环境
     * @param drawableId 图标res id
     * @param colorId 颜色res id
     * @param pathName 需要设置颜色的path name
     * @param imageView 需要设置颜色的图标的imageView
     */
    public static void setVectorPathColor(Context context, int drawableId, int colorId, String pathName,
            ImageView imageView) {
        if (context == null || imageView == null || TextUtils.isEmpty(pathName)) {
            return;
        }
        try {
            VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(),
                    drawableId, null);
            if (vectorDrawableCompat == null) {
                return;
            }
            VectorDrawableCompat.VectorPath pathTarget
                    = (VectorDrawableCompat.VectorPath) vectorDrawableCompat.getTargetByName(pathName);
            if (pathTarget == null) {
                return;
            }
            pathTarget.setFillColor(context.getColor(colorId));
            imageView.setImageDrawable(vectorDrawableCompat);
        } catch (Exception e) {
            LogUtils2.error("ViewUtils", "setVectorPathColor Exception:" + e);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view == null ) {
            return;
        }
        view.setVisibility(visibility);
    }

    public static void setWidth(View view, int width) {
        if (view == null) {
            return;
        }
        // Returns without doing anything for a view that has no layout params yet, for example one
        // that hasn't been added to a parent. setLayoutParams is what requests the new layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void setSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 返回首部时平移动画
     *
     * @param recyclerView 当前RecyclerView
     * @param position     滑动位置
     */
    public static void scrollWithAnimation(final RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        try {
            // position is treated as a target vertical scroll offset in pixels, not as an adapter
            // position. For example, with an offset of 1200 and a target of 0, the values run from
            // 1200 to 0 over 500 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(recyclerView.computeVerticalScrollOffset(), position);
            valueAnimator.setDuration(500);
            // 返回顶部平移动画插值器
            PathInterpolator interpolator = new PathInterpolator(0.2f, 0.9f, 0.1f, 1f);
            valueAnimator.setInterpolator(interpolator);
            valueAnimator.addUpdateListener(animation -> updateScrollOffset(recyclerView, animation));
            valueAnimator.start();
        } catch (Exception e) {
            LogUtils2.error("ViewUtils", "scrollTopBack " + e);
        }
    }

    /**
     * Scrolls by the gap between the animated value and the actual offset, so each frame corrects
     * any drift. For example, an animated value of 900 and a current offset of 1000 give
     * scrollBy(0, -100).
     */
    private static void updateScrollOffset(RecyclerView recyclerView, ValueAnimator animation) {
        int currentOffset = recyclerView.computeVerticalScrollOffset();
        int distance = (Integer) animation.getAnimatedValue() - currentOffset;
        recyclerView.scrollBy(0, distance);
    }

    /**
     * 根据view遍历查找指定父View
     * @param view 当前View
     * @param targetClass  目标View 类型
     * @param id 目标View id
     * @return 目标 view
     */
    public static <T> T findParentByClassAndId(View view, Class<T> targetClass, int id) {
        // The search starts at the direct parent, not at the view itself, and returns null after
        // passing the root.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (targetClass.isInstance(parent) && ((View) parent).getId() == id) {
                return targetClass.cast(parent);
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * The gravity must equal exactly one constant. A combination such as TOP|START, or params
     * without margins, returns 0.
     */
    public static int getMarginByGravity(View view, int gravity) {
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            switch (gravity) {
                case Gravity.END:
                    return marginParams.getMarginEnd();
                case Gravity.START:
                    return marginParams.getMarginStart();
                case Gravity.LEFT:
                    return marginParams.leftMargin;
                case Gravity.RIGHT:
                    return marginParams.rightMargin;
                case Gravity.TOP:
                    return marginParams.topMargin;
                case Gravity.BOTTOM:
                    return marginParams.bottomMargin;
            }
        }
        return 0;
    }

    /**
     * 判断是否是最后一行
     * @param position adapter的位置
     * @param layoutManager 布局管理器
     * @param offset 占位偏移量
     * @return 是否是最后一行
     */
    public static boolean isLastRow(int position, GridLayoutManager layoutManager, int offset) {
        int overallCount = layoutManager.getItemCount();
        int columns = layoutManager.getSpanCount();
        // For example, 9 items, 3 spans and offset 0 give a start of 6, so positions 6 to 8 count
        // as the last row. When there are fewer items than spans, the start is negative and every
        // position returns false.
        int startLastRowNum = overallCount - columns + offset;
        if (startLastRowNum < 0) {
            return false;
        }
        return position >= startLastRowNum;
    }

    public static boolean isScrolledToTop(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // An empty list returns false.
        View topView = recyclerView.getChildAt(0);
        if (topView == null) {
            return false;
        }
        // The layout manager must be a LinearLayoutManager or a subclass such as
        // GridLayoutManager, otherwise the cast throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItemView = layoutManager.findViewByPosition(firstVisiblePosition);

        // True only when adapter position 0 is the first visible item and its top edge sits
        // exactly at 0.
        return firstVisibleItemView.getTop() == 0 && firstVisiblePosition == 0;
    }

    /**
     * 判断坐标点是否在view内
     * @param view view
     * @param x 横坐标
     * @param y 纵坐标
     * @return true:在内；false:不在内
     */
    public static boolean isPointInView(View view, float x, float y) {
        // A view that isn't shown, because it or an ancestor is hidden or detached, never counts
        // as a hit.
        if (view == null || !view.isShown()) {
            return false;
        }

        // 获取 View 在屏幕上的位置：屏幕左上角为坐标原点（0，0）
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // View 的边界矩形区域
        int startX = location[0];
        int startY = location[1];

        // 判断传入的点是否在 View 内
        return x >= startX && x <= startX + view.getWidth()
                && y >= startY && y <= startY + view.getHeight();
    }

    /**
     * A null drawable leaves the already-set text without an icon.
     */
    private static void setStartDrawableIfNotNull(TextView textView, Drawable drawable) {
        if (drawable != null) {
            applyStartDrawable(textView, drawable);
        }
    }

    public static void applyStartDrawable(TextView textView, Drawable drawable) {
        float maxHeight = DensityUtil.dpToPx(textView.getContext(), 16.0f);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Only drawables taller than the cap are scaled, with the aspect ratio kept and the width
        // truncated. For example, with a 48 px cap, a 40x64 drawable gets a scale of 0.75 and
        // becomes 30x48.
        if (intrinsicHeight > maxHeight) {
            float scale = maxHeight / intrinsicHeight;
            intrinsicWidth = (int) (intrinsicWidth * scale);
            intrinsicHeight = (int) maxHeight;
        }
        // setCompoundDrawables uses the drawable's existing bounds, so they must be set first.
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        // Resets horizontal alignment to start as well as centering vertically.
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Clears the left, top and bottom compound drawables.
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(DensityUtil.dpToPx(textView.getContext(), 4.0f));
    }

    public static void setTextWithEndImage(final TextView textView, final String text, String url, boolean isNightMode) {
        // The text appears immediately and the icon is added later, when the loader calls back.
        textView.setText(text);
        ImageLoader.loadDrawable(textView.getContext(), url, isNightMode, drawable -> setStartDrawableIfNotNull(textView, drawable));
    }

    private static void setTextWithDrawable(final TextView textView, final String text, final Drawable drawable) {
        if (drawable != null) {
            setTextWithSpanIcon(textView, text, drawable);
        } else {
            textView.setText(text);
        }
    }

    public static void setTextWithSpanIcon(TextView textView, String text, Drawable drawable) {
        float maxHeight = DensityUtil.dpToPx(textView.getContext(), 16.0f);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Uses the same 16 dp height cap and proportional scaling as applyStartDrawable.
        if (intrinsicHeight > maxHeight) {
            float scale = maxHeight / intrinsicHeight;
            intrinsicWidth = (int) (intrinsicWidth * scale);
            intrinsicHeight = (int) maxHeight;
        }
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        String HOLDER_TEXT = " ";
        SpannableString spannableString = new SpannableString(HOLDER_TEXT + text);
        // The leading space is a placeholder that the image span covers (range 0 to 1), so the
        // real text starts at index 1.
        spannableString.setSpan(new CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM, DensityUtil.dpToPx(textView.getContext(), 4.0f)), 0, HOLDER_TEXT.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }


    /**
     * Does nothing for a view that is detached or whose parent isn't a ViewGroup.
     */
    public static void removeSelf(View view) {
        if (view == null) return;
        ViewParent vp = view.getParent();
        if (!(vp instanceof ViewGroup)) return;
        try {
            ((ViewGroup) vp).removeView(view);
        }catch (Exception e){
            LogUtils2.error("ViewUtils", "removeSelf:" + ",Exception:" + e);
        }
    }

    public static void setTextStroke(TextView textView,float strokeWidth){
        if(textView == null) return;
        // Stroking the fill thickens every glyph that this TextView's paint draws.
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(strokeWidth);
    }

    /**
     * 从当前View往上直到指定ID的View为止，都设置setClipToPadding
     */
    public static void setClipToPaddingUpTo(ViewGroup viewGroup, boolean clipToPadding, int maxId) {
        // Includes the starting group and stops after setting the group whose id equals maxId. If
        // no ancestor has that id, the walk continues up to the last ViewGroup parent.
        ViewGroup currentView = viewGroup;
        while (currentView != null) {
            currentView.setClipToPadding(clipToPadding);
            if (currentView.getId() == maxId) {
                break;
            }
            currentView = (currentView.getParent() instanceof ViewGroup) ? (ViewGroup) currentView.getParent() : null;
        }
    }

    public static void setTypefaceStyle(TextView element,int style,boolean isSystemVersionGreateOreo){
        try {
          // On API 28 and above, style is passed as the weight argument of Typeface.create(family,
          // weight, italic). Below that, style is ignored and only the flag chooses between bold
          // and default.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface typeface = Typeface.create(isSystemVersionGreateOreo ? Typeface.DEFAULT_BOLD : element.getTypeface(), style, false);
            element.setTypeface(typeface);
          }else{
            element.setTypeface(isSystemVersionGreateOreo ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
          }
        } catch (Exception e) {
          LogUtils2.error("ViewUtils", "setTypefaceDefault :e " + e);
        }
    }

    public static void setHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setDimmed(ImageView view) {
        if (view == null) {
            return;
        }
        // 设置透明度为30%
        view.setAlpha(0.3f);
    }

    /**
     * Start and end are stored as relative margins, so they resolve according to layout direction.
     * Views whose params have no margins are left unchanged.
     */
    public static void setMargins (View view, int start, int top, int end, int bottom){
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        params.setMarginStart(start);
        params.topMargin = top;
        params.setMarginEnd(end);
        params.bottomMargin = bottom;
        view.setLayoutParams(params);
    }

    /**
     * 单独设置底部间距
     * @param view
     *              目标 View
     * @param bottom
     *              底部间距
     */
    public static void setBottomMargin(View view, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.bottomMargin = bottom;
            view.setLayoutParams(marginParams);
        }
    }
    /**
     * 单独设置结束位置间距
     * @param view
     *              目标View
     * @param end
     *              结束位置间距
     */
    public static void setEndMargin(View view, int end) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.setMarginEnd(end);
            view.setLayoutParams(marginParams);
        }
    }
    /**
     * 单独设置顶部间距
     * @param view
     *                  目标 View
     * @param top
     *                  顶部间距
     */
    public static void setTopMargin(View view, int top) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.topMargin = top;
            view.setLayoutParams(marginParams);
        }
    }

    public static void setPaddingTop(View view, int top) {
        if (view == null) {
            return;
        }
        // Keeps the current left, right and bottom padding and replaces only the top.
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setTextDimmed(TextView view) {
        if (view == null) {
            return;
        }
        // 设置透明度为30%
        view.setAlpha(0.3f);
    }
}
