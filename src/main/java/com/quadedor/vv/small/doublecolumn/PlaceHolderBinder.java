/*
 * Binds skeleton placeholder items (item type -1) as up to four drawables that pulse in opacity.
 * convert sets a static alpha per child and picks day or night drawables. It then starts an
 * endlessly reversing fade on the root view. The fade's detach listener is stored in a view tag,
 * so the next convert on the same view cancels and removes the previous animator and listener
 * before adding new ones.
 */
package com.quadedor.vv.small.doublecolumn;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.utils.UgcDoubleColumnUtils;

public final class PlaceHolderBinder implements FooterDelegate {

    /**
     * Scene type used for the layout lookup, placeholder policy, new-aggregation check, night mode
     * and color mode.
     */
    private int sceneType;

    public PlaceHolderBinder(int type) {
        this.sceneType = type;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // No type or null check: a null item throws NullPointerException and a
        // non-UgcSdkDoubleColumnInfo item throws ClassCastException.
        return ((UgcSdkDoubleColumnInfo) item).itemType == -1;
    }

    @Override
    public int getFooterLayoutId() {
        return UgcSdkDoubleColumnConfigManager.getInstance().getItemTypeLayout(sceneType, -1);
    }

    /**
     * A null view is ignored; a child is dimmed to 0.6 only where the placeholder policy allows it
     * for this position.
     */
    private void setHolderAlpha(int position, View view) {
        if (view == null) {
            return;
        }
        boolean isPlaceHolderAllowed = UgcDoubleColumnUtils.isPlaceHolderAllowed(position, sceneType);
        if (isPlaceHolderAllowed) {
            view.setAlpha(0.6f);
        } else {
            view.setAlpha(1f);
        }
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        View rootView = holder.getView(R.id.kxk_sdk_double_column_place_holder_type_root);
        ImageView imageView = (ImageView) holder.getView(R.id.kxk_sdk_double_column_place_holder_first);
        ImageView imageView2 = (ImageView) holder.getView(R.id.kxk_sdk_double_column_place_holder_second);
        ImageView imageView3 = (ImageView) holder.getView(R.id.kxk_sdk_double_column_place_holder_third);
        ImageView imageView4 = (ImageView) holder.getView(R.id.kxk_sdk_double_column_place_holder_fourth);
        // Only the first image gets the rounded corner, with a 10-unit radius passed through
        // adaptCornerRadius.
        ThemeShapeUtils.setViewCornerRadius(imageView,ThemeShapeUtils.adaptCornerRadius(10.0f));
        boolean isNewStyle = UgcSdkDoubleColumnConfigManager.getInstance().isNewAggregation(sceneType);
        setHolderAlpha(position, imageView);
        setHolderAlpha(position, imageView2);
        setHolderAlpha(position, imageView3);
        setHolderAlpha(position, imageView4);
        // The new aggregation style hides the second and third images; the fourth stays as it was.
        if (isNewStyle) {
            ViewUtils2.setViewVisibility(imageView2, View.GONE);
            ViewUtils2.setViewVisibility(imageView3, View.GONE);
        }
        // The first image gets its drawable as a background, while the other three get theirs as
        // image content.
        if (NightModeUtils.isColumnNightMode(sceneType)) {
            ViewUtils2.setBackgroundSafe(imageView, ResourceUtils.getDrawable(R.drawable.kxk_sdk_small_double_column_item_place_holder_night));
            ViewUtils2.setImageDrawableSafe(imageView2, ResourceUtils.getDrawable(R.drawable.kxk_sdk_small_double_column_second_place_holder_night));
            ViewUtils2.setImageDrawableSafe(imageView3, ResourceUtils.getDrawable(R.drawable.kxk_sdk_small_double_column_second_place_holder_night));
            ViewUtils2.setImageDrawableSafe(imageView4, ResourceUtils.getDrawable(R.drawable.kxk_sdk_small_double_column_second_place_holder_night));
        } else {
            ViewUtils2.setBackgroundSafe(imageView, ResourceUtils.getDrawable(R.drawable.kxk_sdk_small_double_column_item_place_holder));
            ViewUtils2.setImageDrawableSafe(imageView2, ResourceUtils.getDrawable(R.drawable.kxk_sdk_small_double_column_second_place_holder));
            ViewUtils2.setImageDrawableSafe(imageView3, ResourceUtils.getDrawable(R.drawable.kxk_sdk_small_double_column_second_place_holder));
            ViewUtils2.setImageDrawableSafe(imageView4, ResourceUtils.getDrawable(R.drawable.kxk_sdk_small_double_column_second_place_holder));
        }
        // The root view's own id is used as the tag key to find the listener left by the previous
        // bind.
        Object previous = rootView.getTag(R.id.kxk_sdk_double_column_place_holder_type_root);
        if (previous instanceof PlaceHolderDetachListener) {
            rootView.removeOnAttachStateChangeListener((PlaceHolderDetachListener) previous);
            ((PlaceHolderDetachListener) previous).animator.cancel();
        }
        // The fade runs on the root, so it multiplies with each child's alpha; a child at 0.6
        // drops to about 0.048 at the dimmest point. Each direction takes 1500 ms, so a fade-out
        // and back takes 3000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, View.ALPHA, 1, 0.08f);
        animator.setDuration(1500);
        // A cubic Bezier easing with control points (0.33, 0) and (0.4, 1).
        animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.4f, 1.0f));
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
        // The previous animator and listener are released before a new pair is added on every
        // convert; each listener cancels only its own animator on detach.
        PlaceHolderDetachListener listener = new PlaceHolderDetachListener(this, animator);
        rootView.addOnAttachStateChangeListener(listener);
        rootView.setTag(R.id.kxk_sdk_double_column_place_holder_type_root, listener);

        ColorModeDispatcher.dispatchColorMode(holder.itemView, sceneType);
    }

    /**
     * A static nested class holding the animator it owns; the binder reference is stored but not
     * read here.
     */
    static final class PlaceHolderDetachListener implements View.OnAttachStateChangeListener {

        final PlaceHolderBinder binder;
        final ObjectAnimator animator;

        PlaceHolderDetachListener(PlaceHolderBinder binder, ObjectAnimator animator) {
            this.binder = binder;
            this.animator = animator;
        }

        @Override
        public final void onViewAttachedToWindow(View v) {
        }

        @Override
        public final void onViewDetachedFromWindow(View v) {
            Animator animator = this.animator;
            // Cancels only while the animator is still running.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
    }
}
