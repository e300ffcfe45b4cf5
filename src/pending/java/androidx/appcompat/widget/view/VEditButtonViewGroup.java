/*
 * Hosts one VEditLayoutButton for an editable toolbar inside a frame layout, and passes most calls
 * straight to that child. createChildView builds the child, centred vertically, with the same
 * style attribute the constructor passes to the superclass. Layout params for the child copy this
 * group's own size; in UI modes 1 and 2 they also add start and end margins taken from the padding
 * cache. Loading runs through startRightButtonLoading, then finishButtonLoading or
 * stopButtonLoading. Most forwarding methods use mChildView without a null check, so the child
 * must already exist.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.StyleRes;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.ResIdResolver;
import com.torviria.widget.toolbar.VEditLayoutButton;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.ToolbarStyleUtils;

/**
 * 可编辑Toobar工具栏按钮控件
 */
public class VEditButtonViewGroup extends VToolbarFrameLayoutMergVCheckBox<VEditLayoutButton> {

	/**
	 * Filled on the first getCurChildPaddingRelative call and never cleared here, so later style
	 * changes are not picked up.
	 */
	private Rect originPaddingRect = null;

	@Override
	public VEditLayoutButton createChildView(){
		mChildView = new VEditLayoutButton(mContext, null, R.attr.vToolBarEditButtonStyle, 0, mVToolbar);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER_VERTICAL;
		addView(mChildView, param);
		return mChildView;
	}

	public VEditButtonViewGroup(Context context, VToolbar toolbar) {
		super(context, toolbar, R.attr.vToolBarEditButtonStyle, 0);
	}

	public void finishButtonLoading(CharSequence text) {
		mChildView.setTextByAnim(text);
	}

	public CharSequence getButtonText() {
		return mChildView.getText();
	}
	
	@Override
	public FrameLayout.LayoutParams getChildViewLayoutPrams(View childView) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// Copies this group's own width and height, so getLayoutParams must be non-null when this
		// runs.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
		params.gravity = Gravity.CENTER;
		// Modes 1 and 2 apply the same margins and any other mode gets none; with a cached padding
		// of left 12 and right 16, marginStart is 12 and marginEnd is 16.
		if(mViewGroupUIMode == 1) {
			Rect paddingRect = getCurChildPaddingRelative();
			params.setMarginStart(paddingRect.left);
			params.setMarginEnd(paddingRect.right);
		}else if(mViewGroupUIMode == 2) {
			Rect paddingRect = getCurChildPaddingRelative();
			params.setMarginStart(paddingRect.left);
			params.setMarginEnd(paddingRect.right);
		}
		return params;
	}
	
	/**
	 * 获取当前的padding(首次获取后缓存)
	 */
	public Rect getCurChildPaddingRelative() {
		if(originPaddingRect != null) {
			return originPaddingRect;
		}
		// The cached Rect is returned to callers as is, so changing it changes the cache.
		originPaddingRect = new Rect(ToolbarStyleUtils.getEditButtonPadding(mVToolbar));
		return originPaddingRect;
	}
	
	/**
	 * 获取当前的padding左右总数值
	 */
	public int getCurChildPaddingStartEndCount() {
		Rect paddingRect = getCurChildPaddingRelative();
		// With left 12 and right 16 this returns 28.
		return paddingRect.left + paddingRect.right;
	}
	
	public Drawable getImageDrawable() {
		// Returns null before the child exists instead of throwing.
		if(mChildView == null) {
			return null;
		}
		return mChildView.getImageDrawable();
	}

	public boolean isButtonLoading() {
		return mChildView.isDrawableAnimationRunning();
	}

	public void restartButtonLoading() {
		mChildView.restartDrawableAnimationRunning();
	}

	public void setBtnIcon(@DrawableRes int resId) {
		int resolvedResId = ResIdResolver.resolveResId(resId, mContext, mVToolbar.getRomVersion(), resId);
		// The group and the child are both shown or both hidden, depending on whether the resolved
		// id is available.
		VViewUtils.setVisibility(this, VResUtils.isAvailableResId(resolvedResId) ? View.VISIBLE : View.GONE);
		VViewUtils.setVisibility(mChildView, VResUtils.isAvailableResId(resolvedResId) ? View.VISIBLE : View.GONE);
		mChildView.setImageDrawable(resId);
	}

	public void setButtonAppearance(@StyleRes int resId) {
		mChildView.setButtonAppearance(resId);
	}

	public void setButtonBackground(@DrawableRes int resId) {
		mChildView.setButtonBackground(resId);
	}

	public void setButtonIconColor(ColorStateList iconColor) {
		mChildView.setButtonIconColor(iconColor);
	}

	public void setButtonLoadingDrawableWidth(int width) {
		mChildView.setImageDrawableWidth(width);
	}
	
	public void setButtonStyle(@DrawableRes int bgRes, @IntRange(from = -1) int width, @IntRange(from = -1) int height, @IntRange(from = -1) int startOffset, @IntRange(from = -1) int endOffset) {
		mChildView.setButtonBackground(bgRes);
		mChildView.setGravity(Gravity.CENTER);
		// Clears the child's padding so that its size comes only from the width and height given
		// here.
		mChildView.setPaddingRelative(0,0,0,0);
		// A value of -1 leaves a dimension unchanged, and other values are in dp. The minimum is
		// capped at the new size: with 40dp at density 3 the width becomes 120px and a minimum of
		// 150 drops to 120.
		if (width > -1) {
			VViewUtils.setMinimumWidth(mChildView, Math.min(mChildView.getMinimumWidth(), VPixelUtils.dp2Px(width)));
			mChildView.setWidth(VPixelUtils.dp2Px(width));
		}
		if (height > -1) {
			VViewUtils.setMinimumHeight(mChildView, Math.min(mChildView.getMinimumHeight(), VPixelUtils.dp2Px(height)));
			mChildView.setHeight(VPixelUtils.dp2Px(height));
		}
		// A start offset clears this group's start padding and shifts the child toward the end; an
		// end offset clears the end padding and shifts it back. If both are given, the end shift
		// replaces the start shift.
		if (startOffset > -1) {
			setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
			mChildView.setTranslationX(VPixelUtils.dp2Px(startOffset));
		}
		if (endOffset > -1) {
			setPaddingRelative(getPaddingStart(), getPaddingTop(), 0, getPaddingBottom());
			mChildView.setTranslationX(-VPixelUtils.dp2Px(endOffset));
		}
	}

	public void setButtonText(CharSequence text, boolean clearCache) {
		// A null text is treated as empty and hides the child.
		VViewUtils.setVisibility(mChildView, text == null || VStringUtils.isEmpty(String.valueOf(text)) ? View.GONE : View.VISIBLE);
		mChildView.setButtonText(text, clearCache);
	}

	public void setButtonTextColor(ColorStateList textColor, boolean clearCache) {
		mChildView.setButtonTextColor(textColor, clearCache);
	}

	public void setChildViewMaxWidth(int maxWidth) {
		// Also returns when mChildView is null, because instanceof is false for null.
		if(!(mChildView instanceof VEditLayoutButton)) {
			return;
		}
		VViewUtils.setMaxWidth(mChildView, maxWidth);
	}
	
	public void setCurMenuViewUIMode(int viewUIMode) {
		mChildView.setCurMenuViewUIMode(viewUIMode);
	}

	public void setEditButtonMarqueeCount(int count) {
		mChildView.setEditButtonMarqueeCount(count);
	}
	
	public void setFontLimitedLevel(int level) {
		// Returns quietly before the child exists.
		if(mChildView == null) {
			return;
		}
		mChildView.setFontLimitedLevel(level);
	}

	public int getEditBtnViewUIMode(){
		return mChildView.getCurMenuViewUIMode();
	}

	public void setRightButtonLoadingDrawableHeight(int height) {
		mChildView.setImageDrawableHeight(height);
	}


	public void startRightButtonLoading(Drawable drawable) {
		// The loading flag is set before the branch, even when the method returns early.
		mChildView.setIsStartLoading(true);
		// If the same drawable is already shown, the text is cleared and its animation restarted;
		// a different drawable is swapped in with an animation. A null drawable that matches does
		// nothing beyond setting the flag.
		if (mChildView.getImageDrawable() == drawable) {
			if (drawable == null) {
				return;
			}
			mChildView.setButtonText("", true);
			restartButtonLoading();
		} else {
			mChildView.setImageDrawableByAnim(drawable);
		}
	}

	public void stopButtonLoading() {
		mChildView.stopDrawableLoading();
	}
	
	@Override
	public int getPaddingLeft() {
		return super.getPaddingLeft();
	}
}
