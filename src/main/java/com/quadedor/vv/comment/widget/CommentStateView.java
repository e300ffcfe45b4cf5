/*
 * Holds exactly one child at a time, the view for the current comment state, and swaps it when the
 * state changes. Each state view is built on first use and cached, so returning to a state reuses
 * the same instance. The initial state comes from the csv_status XML attribute and is shown in the
 * constructor. After that, setViewState switches only when the state differs, and
 * setViewStateFocus always rebuilds. An optional ViewActionListener is told when the default or
 * no-data view is shown.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.common.view.KxkImageView;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.RefreshableView;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.export.R;

/**
 * 控制评论布局中的各种状态布局切换（加载中，无法评论，无数据，网络错误，默认等状态）
 */
public class CommentStateView extends FrameLayout implements ColorAdaptive {
	/**
	 * 当前展示的状态 view
	 */
	private View currentView;

	/**
	 * 网络错误状态 view
	 */
	private View errorView;

	/**
	 * 默认状态 view
	 */
	private View defaultView;

	/**
	 * 无数据状态 view
	 */
	private View noDataView;

	/**
	 * 加载中状态 view
	 */
	private View loadingView;

	/**
	 * 无法评论状态 view
	 */
	private View forbiddenView;

	/**
	 * 当前所处状态
	 */
	public int state = 0;

	/**
	 * Set through setShowListener. showState notifies it only for DEFAULT (onHide) and NO_DATA
	 * (onReset).
	 */
	private ViewActionListener showListener;

	public CommentStateView(@NonNull Context context) {
		this(context, null);
	}

	public CommentStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommentStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommentStateView, defStyleAttr, 0);

		// Falls back to DEFAULT when the attribute is absent.
		state = a.getInt(R.styleable.CommentStateView_csv_status, Status.DEFAULT);
		VideoLog.info("CommentStateView", "CommentStateView.state:" + state);

		showState(state);

		a.recycle();
	}

	@Override
	public void applyResource() {
		// Only the no-data view is restyled. Its refresh text is always set to medium weight, and
		// in landscape its text and icon are forced to dark rendering.
		if (noDataView != null) {
			KxkTextView reFreshTv = noDataView.findViewById(R.id.default_close_tv);
			KxkImageView imageView = noDataView.findViewById(R.id.default_close_iv);
			FontManager.applyFontWeightEnum(reFreshTv, FontManager.FontWeight.MEDIUM_500);
			if (ScreenUtils.isLandscape(getContext())) {
				if (reFreshTv != null) reFreshTv.forceNightMode();
				if (imageView != null) imageView.setForceDark();
			}
		}
	}

	/**
	 * Values stored in state and accepted by setViewState, setViewStateFocus and the csv_status
	 * attribute.
	 */
	public interface Status {
		int LOADING = 0;
		int NO_COMMENT = 1;
		int NO_DATA = 2;
		int ERROR = 3;
		int DEFAULT = 4;
	}

	private void showState(int state) {
		// Detaches the previous state view. Because the views are cached, that view is kept for
		// reuse rather than discarded.
		removeAllViews();

		// An unknown state falls through to the cached loading view. If the loading view was never
		// built, this is null and the check below throws.
		currentView = loadingView;
		switch (state) {
			case Status.ERROR:
				currentView = obtainErrorView();
				break;
			case Status.DEFAULT:
				currentView = obtainDefaultView();
				if (showListener != null) {
					showListener.onHide(currentView);
				}
				break;
			case Status.NO_DATA:
				currentView = obtainNoDataView();
				if (showListener != null) {
					showListener.onReset(currentView);
				}
				break;
			case Status.LOADING:
				currentView = obtainLoadingView();
				break;
			case Status.NO_COMMENT:
				currentView = obtainForbiddenView();
				break;
			default:
				DebugUtils2.log("CommentStateView", "un suport state : " + state);
				break;
		}

		if (currentView == null) {
			// The message reports the field this.state, which equals the argument for every caller
			// in this class.
			throw new IllegalStateException("Not support state, or can not inflate view. State = " + this.state);
		}

		FrameLayout.LayoutParams lp = createLayoutParams();
		// 无法评论时，无评论内容定位居中偏上
		if (state == Status.NO_COMMENT) {
			// For example, on a 2000 px tall screen the bottom margin is 500 px. That shrinks the
			// match-parent area, so content centred in it sits higher.
			lp.bottomMargin = (int) (0.25 * ScreenUtils.getScreenHeight());
		}
		// Index 0 puts the state view beneath any other children.
		addView(currentView, 0, lp);
	}

	private View obtainLoadingView() {
		if (loadingView == null) {
			loadingView = View.inflate(getContext(), getLoadingView(), null);
		}

		return loadingView;
	}

	protected int getLoadingView() {
		return R.layout.vv_comment_small_video_comment_loading_view;
	}

	private View obtainForbiddenView() {
		if (forbiddenView == null) {
			forbiddenView = View.inflate(getContext(), R.layout.vv_comment_small_video_comment_forbidden_view, null);
		}

		return forbiddenView;
	}

	private View obtainNoDataView() {
		if (noDataView == null) {
			noDataView = View.inflate(getContext(), getNoDataView(), null);
			// Styles the freshly inflated view once. Later orientation changes go through
			// setIsLandscapeScreen.
			applyResource();
		}

		return noDataView;
	}

	protected int getNoDataView() {
		return R.layout.vv_base_layout_no_data_view;
	}

	private View obtainErrorView() {
		if (errorView == null) {
			// getErrorView builds a new page on every call, so caching here keeps one error page
			// and one refresh listener target.
			errorView = getErrorView();
		}

		return errorView;
	}

	private View obtainDefaultView() {
		if (defaultView == null) {
			defaultView = View.inflate(getContext(), getDefaltView(), null);
			applyResource();
		}

		return defaultView;
	}

	/**
	 * 横竖屏变化时重新应用资源
	 * @param isLandscape true 横屏 false 竖屏
	 */
	public void setIsLandscapeScreen(boolean isLandscape) {
		// The argument is not used. applyResource reads the orientation itself from ScreenUtils.
		applyResource();
	}

	protected FrameLayout.LayoutParams createLayoutParams() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	protected int getDefaltView() {
		// Subclasses override this to provide the default state's layout.
		return -1;
	}

	public View getErrorView() {
		return new CommentNetErrorPage(getContext());
	}

	public int getStatus() {
		return state;
	}

	public void setErrorViewListener(RefreshableView.OnRefreshListener listener) {
		// Builds the error view early if needed, so the listener can be attached before the error
		// state is ever shown.
		if (errorView == null) {
			obtainErrorView();
		}

		// Error views that are not a RefreshableView silently ignore the listener.
		if (errorView instanceof RefreshableView) {
			((RefreshableView) errorView).setOnRefreshListener(listener);
		}
	}

	public void setShowListener(@NonNull ViewActionListener listener) {
		// Setting the same listener again is a no-op and does not repeat onShow.
		if (listener == showListener) {
			return;
		}

		showListener = listener;
		// Reports the view currently shown as soon as the listener is set.
		showListener.onShow(currentView);
	}

	public void setViewState(final int state) {
		// Repeating the current state keeps the existing child. Use setViewStateFocus to force a
		// rebuild and notify the listener again.
		if (this.state == state) {
			return;
		}

		this.state = state;
		showState(state);
	}

	public void setViewStateFocus(final int state) {
		this.state = state;
		showState(state);
	}
}
