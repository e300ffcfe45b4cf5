/*
 * Converts between dp and pixels using the display density, reports window size with dp-based
 * fallbacks, and answers whether a view can still scroll or already rests at its top or bottom
 * edge. A CommonWebView is unwrapped to its inner web view before scroll checks. isViewToTop and
 * isViewToBottom dispatch by runtime type to the specific edge helpers, several of which accept a
 * scrollDistance tolerance in pixels. All members are static and keep no shared state.
 */
package com.vivo.ic.rebound.sybenix.nestedScroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.vivo.ic.multiwebview.CommonWebView;

public class ScrollUtils {

	private static final String TAG = "ScrollUtils";

	public static int dpToPx(Context context, int dp) {
		if (context == null) {
			return dp;
		}
		// Rounds to the nearest pixel: density 2.75 and 10 dp give 27.5 + 0.5 = 28. With a null
		// context the dp value is returned unchanged.
		float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
		return (int)(scale * dp + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		if (context == null) {
			return (int)dp;
		}
		float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
		return (int)(scale * dp + 0.5f);
	}

	public static boolean canChildScrollDown(View mTarget) {
		if(mTarget == null) {
			return false;
		}
		// The wrapper's inner web view is queried when present; a null inner view falls back to
		// asking the wrapper itself.
		if (mTarget instanceof CommonWebView) {
			View view = ((CommonWebView) mTarget).getWebView();
			if(view != null) {
				// A negative direction asks whether content can still move toward its start.
				return view.canScrollVertically(-1);
			}
		}
		return mTarget.canScrollVertically(-1);
	}

	public static boolean canChildScrollLeft(View mTarget) {
		if (mTarget == null) {
			return false;
		}
		if (mTarget instanceof CommonWebView) {
			View view = ((CommonWebView) mTarget).getWebView();
			if (view != null) {
				// Positive horizontal direction, toward the end of the content.
				return view.canScrollHorizontally(1);
			}
		}
		return mTarget.canScrollHorizontally(1);
	}

	public static boolean canChildScrollRight(View mTarget) {
		if (mTarget == null) {
			return false;
		}
		if (mTarget instanceof CommonWebView) {
			View view = ((CommonWebView) mTarget).getWebView();
			if (view != null) {
				// Negative horizontal direction, toward the start of the content.
				return view.canScrollHorizontally(-1);
			}
		}
		return mTarget.canScrollHorizontally(-1);
	}

	public static boolean canChildScrollUp(View mTarget) {
		if(mTarget == null) {
			return false;
		}
		if (mTarget instanceof CommonWebView) {
			View view = ((CommonWebView) mTarget).getWebView();
			if(view != null) {
				// Positive vertical direction, toward the end of the content.
				return view.canScrollVertically(1);
			}
		}
		return mTarget.canScrollVertically(1);
	}

	public static int getWindowHeight(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		if (context != null) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				wm.getDefaultDisplay().getMetrics(dm);
			}
		}
		// Zero means the metrics could not be read. With a null context, dpToPx returns 2400
		// itself rather than a scaled value.
		if (dm.heightPixels == 0) {
			dm.heightPixels = dpToPx(context,2400);
		}
		return dm.heightPixels;
	}

	public static int getWindowWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		if (context != null) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				wm.getDefaultDisplay().getMetrics(dm);
			}
		}
		// The same fallback applies, using 1080 dp.
		if (dm.widthPixels == 0) {
			dm.widthPixels = dpToPx(context,1080);
		}
		return dm.widthPixels;
	}

	public static boolean isAbsListViewToBottom(AbsListView absListView) {
		if (absListView == null || absListView.getAdapter() == null) {
			return false;
		}
		if (absListView.getChildCount() > 0) {
			int lastVisiblePosition = absListView.getLastVisiblePosition();
			// Both conditions must hold. For example, with 20 items the last visible position must
			// be 19, and the last child's bottom must lie within the measured height.
			boolean isLoadMoreEnd = lastVisiblePosition == absListView.getAdapter().getCount() - 1;
			return isLoadMoreEnd && absListView.getChildAt(absListView.getChildCount() - 1).getBottom() <= absListView.getMeasuredHeight();
		}
		return false;
	}

	public static boolean isAbsListViewToTop(AbsListView absListView) {
		if (absListView == null) {
			return false;
		}
		int top = 0;
		if (absListView.getChildCount() > 0) {
			// The offset is measured relative to the top padding, so zero means the first child
			// sits flush. For an empty list, top stays 0 and only the first visible position
			// decides.
			top = absListView.getChildAt(0).getTop() - absListView.getPaddingTop();
		}
		int firstVisiblePosition = absListView.getFirstVisiblePosition();
		return firstVisiblePosition == 0 && top == 0;
	}

	public static boolean isCommonWebViewToTop(CommonWebView commonWebView, int scrollDistance) {
		if(commonWebView == null || commonWebView.getWebView() == null) {
			return false;
		}
		return commonWebView.getWebView().getScrollY() <= scrollDistance;
	}

	public static boolean isViewGroupToBottom(ViewGroup viewGroup){
		if (viewGroup == null) {
			return false;
		}
		View child = viewGroup.getChildAt(0);
		// Only the first child is compared. A child of 3000, scrollY 2000 and height 1000 gives
		// 3000 <= 3000, so the result is true.
		return child!=null && child.getMeasuredHeight() <= viewGroup.getScrollY() + viewGroup.getHeight();
	}

	public static boolean isViewToBottom(View view, int scrollDistance){
		if(view == null) {
			return false;
		}
		// An inner WebView uses the content-height check. A non-WebView inner view uses the
		// scroll-direction check. A null inner view reaches canChildScrollUp(null), which returns
		// false, so this reports true.
		if(view instanceof CommonWebView && ((CommonWebView)view).getWebView() instanceof WebView) {
			return isWebViewToBottom((WebView) ((CommonWebView)view).getWebView(), scrollDistance);
		}
		if(view instanceof CommonWebView) {
			return !canChildScrollUp(((CommonWebView)view).getWebView());
		}
		if(view instanceof WebView) {
			return isWebViewToBottom((WebView) view, scrollDistance);
		}else if(view instanceof AbsListView){
			return isAbsListViewToBottom((AbsListView)view);
		}else if(view instanceof ViewGroup){
			return isViewGroupToBottom((ViewGroup)view);
		}
		return false;
	}

	public static boolean isViewToTop(View view, int scrollDistance) {
		if(view == null) {
			return false;
		}
		if(view instanceof CommonWebView) {
			return isCommonWebViewToTop((CommonWebView)view, scrollDistance);
		}else if (view instanceof AbsListView){
			return isAbsListViewToTop((AbsListView)view);
		}else{
			// For other views, the absolute scroll offset is compared against the tolerance.
			return Math.abs(view.getScrollY()) <= scrollDistance;
		}
	}

	public static boolean isWebViewToBottom(WebView webView, int scrollDistance) {
		if(webView == null) {
			return false;
		}
		float webScale = webView.getScale();
		float webContentHeight = webView.getContentHeight();
		float webViewHeight = webView.getHeight();
		float webScrollY = webView.getScrollY();

		//webContentHeight is the height of html in css pixel, which is independent of scale
		return webContentHeight * webScale - (webViewHeight + webScrollY) <= scrollDistance;
	}

	public static int pxToDp(Context context, int px) {
		if (context == null) {
			return px;
		}
		float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest dp: 100 px at density 3 gives 33.33 + 0.5, which truncates to 33.
		return (int) (px / scale + 0.5f);
    }
}
