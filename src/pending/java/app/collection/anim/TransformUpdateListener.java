/*
 * Animator update listener that, on each frame, hands the animator and the values captured at
 * construction to CollectionTransformFragment.scrollAnimUpdate, which does the per-frame work.
 */
package app.collection.anim;

import android.animation.ValueAnimator;

import com.vivo.preview_module.pager.view.collection.CollectionTransformFragment;

import app.anim.AnimTarget;

public final class TransformUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final CollectionTransformFragment mFragment;
    public final int mPosition;
    public final boolean mUnFollow;
    public final String mCollectionId;
    public final int mLayoutH;

    public TransformUpdateListener(CollectionTransformFragment fragment, int position, boolean unFollow, String collectionId, AnimTarget animTarget, int layoutH) {
        mFragment = fragment;
        mPosition = position;
        mUnFollow = unFollow;
        mCollectionId = collectionId;
        mLayoutH = layoutH;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The fields are final, so every frame passes the same fragment, position, follow flag, id
        // and layout height.
        CollectionTransformFragment.scrollAnimUpdate(mFragment, mPosition, mUnFollow, mCollectionId, null, mLayoutH, animation);
    }
}
