/*
 * Footer for a paged list that shows one of several states as a line of text next to a progress
 * bar, inside a container. Each show method sets the int state (0 idle, 1 loading, 2 error or
 * clickable message, 3 no more data). It changes the container and text only when the shouldShow
 * hook allows. All show methods except showLoading hide the bar by posting to the main thread, and
 * hideProgressBar skips the hide if the state is back at loading. The child views are found in
 * onFinishInflate, so methods that use containerLayout or textView without a null check need
 * inflation to have finished first. Spans together with LinkMovementMethod carry the clickable
 * retry and no-more-data texts.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.JsonFileConfig;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.torviria.widget.components.progress.VProgressBar;

public class LoadMoreView extends LinearLayout {

    /**
     * Found by id in onFinishInflate and null when the layout has no such child; every use in this
     * class checks for null first.
     */
    protected VProgressBar loadingProgressBar;

    protected LinearLayout containerLayout;

    public TextView textView;

    /**
     * Holds the last message passed to showNoMoreData, or the suffix set by
     * showNoMoreDataWithColor; reset clears it.
     */
    protected String noMoreDataMsg;

    // 同加载更多状态
    protected int state = 0;

    // 控制加载更多文案颜色
    protected int loadMoreViewType;

    /**
     * These four fields keep the size, text size and margin last applied, so onFinishInflate can
     * pass them back through the setters; a zero leaves that setting untouched.
     */
    private int progressWidth;

    private int progressHeight;

    private float textSize;

    private int rightMargin;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Only this constructor obtains the styled attributes; the one- and two-argument
        // constructors go straight to LinearLayout, and a failure here is logged while
        // construction goes on.
        super(context, attrs, defStyleAttr);

        TypedArray src = null;
        try {
            src = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreView, defStyleAttr, 0);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        } finally {
            if (src != null) {
                src.recycle();
            }
        }
    }

    /**
     * Ignores a zero width or height and does nothing before the bar exists, so only sizes applied
     * to an inflated bar are stored; setLayoutParams makes the new size take effect.
     */
    public final void setProgressSize(int width, int height) {
        if (width != 0 && height != 0 && loadingProgressBar != null) {
            ViewGroup.LayoutParams layoutParams = loadingProgressBar.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            loadingProgressBar.setLayoutParams(layoutParams);
            this.progressWidth = width;
            this.progressHeight = height;
        }
    }

    /**
     * Hook asked before the container and text change visibility; the base class always returns
     * true, and a subclass returning false keeps those views as they are while state and the
     * progress bar still update.
     */
    protected boolean shouldShow(int visibility) {
        return true;
    }

    /**
     * Reports states 2 and 4 as errors; state 2 is set by showError, showClickableMessage and
     * setErrorClickable.
     */
    public final boolean isErrorState() {
        return state == 2 || state == 4;
    }

    /**
     * Returns to idle and hides both container and text; because state is 0 before the posted hide
     * runs, the bar is hidden unless showLoading comes in first.
     */
    public void reset() {
        state = 0;
        containerLayout.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        hideProgressInBackground();
        noMoreDataMsg = null;
    }

    /**
     * textSize is taken in pixels, and rightMargin is written into the text's LinearLayout params
     * in place, without a new layout request; zero or negative values leave each setting and its
     * stored field alone.
     */
    public final void setTextSizeAndRightMargin(float textSize, int rightMargin) {
        if (textView != null) {
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                this.textSize = textSize;
            }

            if (rightMargin > 0) {
                LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                layoutParams.rightMargin = rightMargin;
                this.rightMargin = rightMargin;
            }
        }
    }

    /**
     * Applies only when the container's params are LinearLayout.LayoutParams, and otherwise does
     * nothing; the three margin setters below follow the same rule.
     */
    public void setMarginTop(int marginTop) {
        ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) lp;
            p.topMargin = marginTop;
            containerLayout.setLayoutParams(p);
        }
    }

    public void setMarginBottom(int marginBottom) {
        ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) lp;
            p.bottomMargin = marginBottom;
            containerLayout.setLayoutParams(p);
        }
    }

    public void setMarginStart(int marginStart) {
        ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) lp;
            p.setMarginStart(marginStart);
            containerLayout.setLayoutParams(p);
        }
    }

    public void setMarginEnd(int marginEnd) {
        ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) lp;
            p.setMarginEnd(marginEnd);
            containerLayout.setLayoutParams(p);
        }
    }

    public final void showLoading(String text) {
        // Sets state 1 before anything else, so a hide queued by an earlier call finds the loading
        // state and leaves the bar visible.
        state = 1;

        if (shouldShow(View.GONE)) {
            containerLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }

        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void setIdle() {
        state = 0;
    }

    public final void showFooterText(String text, boolean visible) {
        state = 0;

        // Passing visible as false uses INVISIBLE, so the footer keeps its height while showing
        // nothing; the text is still set whenever shouldShow allows.
        int visibility = visible? View.VISIBLE : View.INVISIBLE;
        if (shouldShow(visibility)) {
            containerLayout.setVisibility(visibility);
            textView.setVisibility(visibility);

            textView.setText(text);
        }

        hideProgressInBackground();
        // Only type 1 recolors the text, using one fixed theme color for both color arguments of
        // KxkTextView; other types keep whatever color the text already has.
        if (loadMoreViewType == 1 && textView != null) {
            int color = ContextCompat.getColor(GlobalContext.get(), R.color.ugc_lib_small_video_comment_while_theme_color);
            if (textView instanceof KxkTextView) {
                ((KxkTextView) textView).setTextColors(color, color);
            } else {
                textView.setTextColor(color);
            }
        }
    }

    @Deprecated
    public final void hideLoadMore(String text) {
        state = 0;
        hideProgressInBackground();
        if (shouldShow(View.GONE)) {
            containerLayout.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            textView.setText(text);
        }
    }

    public final void showError(String text) {
        state = 2;
        hideProgressInBackground();
        if (shouldShow(View.VISIBLE)) {
            containerLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public final void showClickableMessage(SpannableString spannableString) {
        state = 2;
        // Unlike the other show methods, this one makes the container visible before asking
        // shouldShow, so the container appears even when the hook refuses.
        containerLayout.setVisibility(View.VISIBLE);
        hideProgressInBackground();
        if (shouldShow(View.VISIBLE)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(spannableString);
            // LinkMovementMethod routes taps on a ClickableSpan in the text to that span's
            // onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public final void showNoMoreDataWithColor(String prefixText, int color) {
        // With suffix null, the builder holds only prefixText, so the click span starts and ends
        // at prefixText.length(). Example: for a 7-character prefix, the color span covers 0 to 7
        // and the click span covers 7 to 7.
        String suffix = null;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefixText)) {
            spannableStringBuilder.append(prefixText);
        }
        if (!TextUtils.isEmpty(suffix)) {
            spannableStringBuilder.append(suffix);
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        LoadMoreClickSpan loadMoreClickSpan = new LoadMoreClickSpan(this);
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, prefixText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(loadMoreClickSpan, prefixText.length(),
            spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        state = 3;
        hideProgressInBackground();

        if (shouldShow(View.VISIBLE)) {
            containerLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(spannableStringBuilder);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Stores the suffix, so after this call getNoMoreDataMsg returns null rather than the
        // prefix.
        noMoreDataMsg = suffix;
    }

    /**
     * Shows text in its colour followed by clickText in clickColor; a tap on clickText reaches
     * listener.
     */
    public final void setTextClick(String text, int color, String clickText, int clickColor,
                                   final OnClickListener listener) {
        // Example: a 14-character text and a 7-character clickText give a color span over 0 to 14
        // and the click span over 14 to 21.
        SpannableString spannableString = new SpannableString(text + clickText);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(clickColor);
                ds.setUnderlineText(false);
            }
        }, text.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        showClickableMessage(spannableString);
        // showClickableMessage sets state 2, so this line must come after it to leave the footer
        // in the no-more-data state 3.
        state = 3;
    }

    public final void showNoMoreData(String noMoreDataMsg) {
        state = 3;
        hideProgressInBackground();
        if (shouldShow(View.VISIBLE)) {
            containerLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(noMoreDataMsg);
            // Zeroing all margins also drops any right margin set by setTextSizeAndRightMargin;
            // the cast requires the text's parent to use LinearLayout params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
        this.noMoreDataMsg = noMoreDataMsg;
    }

    private void hideProgressInBackground() {
        // Posts the hide instead of running it at once, so it runs on the main thread after the
        // current call returns; by then a later showLoading may have set state 1 again.
        ExecutorUtils.getMainThreadExecutor().execute(this::hideProgressBar);
    }

    private void hideProgressBar() {
        // Reads state when the posted task runs, not when it was queued, so a bar that showLoading
        // made visible in the meantime stays shown.
        if (loadingProgressBar != null && state != 1) {
            loadingProgressBar.setVisibility(GONE);
            loadingProgressBar.closeRepeat();
        }
    }

    public String getNoMoreDataMsg() {
        return noMoreDataMsg;
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingProgressBar != null) {
            // Calls closeRepeat on detach as well, so the bar's repeat is closed even when no show
            // method ran before the footer left the window.
            loadingProgressBar.closeRepeat();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        containerLayout = findViewById(R.id.ll_load_more);
        textView = findViewById(R.id.text);

        loadingProgressBar = findViewById(R.id.default_footer_loading_lottie);
        if (loadingProgressBar != null) {
            // A non-zero pair from JsonFileConfig is written straight into the bar's params; the
            // first layout after inflation picks up the changed values.
            int width = JsonFileConfig.getInstance().scrollPages;
            int height = JsonFileConfig.getInstance().scrollLimit;
            if (width != 0 && height != 0) {
                ViewGroup.LayoutParams layoutParams =
                    loadingProgressBar.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
            }
        }

        // Reapplies any size, text size and margin stored through the setters; with the zero
        // defaults both calls do nothing, so the config size above stays.
        setProgressSize(progressWidth, progressHeight);
        setTextSizeAndRightMargin(textSize, rightMargin);
    }

    /**
     * 设置加载失败可点击发起重试
     * @param listener 监听器
     */
    public void setErrorClickable(OnClickListener listener) {
        // The span covers the last retryTip.length() characters of failTip, so the fail text must
        // end with the retry text. Example: a 12-character failTip with a 4-character retryTip
        // makes characters 8 to 12 clickable.
        String failTip = ResourceUtils.getString(R.string.vv_base_load_fail);
        String retryTip = ResourceUtils.getString(R.string.load_more_footer_fail_retry);
        SpannableString spannableString = new SpannableString(failTip);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public final void onClick(@NonNull View widget) {
                // The listener runs first, then the footer switches itself to loading, setting
                // state 1 without waiting for the caller to do so.
                listener.onClick(widget);
                showLoading(ResourceUtils.getString(R.string.vv_base_loading));
            }

            @Override
            public final void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(HostColorUtils.getHostColor());
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(span, spannableString.length() - retryTip.length(), spannableString.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        showClickableMessage(spannableString);
    }

    public void setLoadMoreViewType(int loadMoreViewType) {
        this.loadMoreViewType = loadMoreViewType;
    }

    /**
     * for KxkTextView
     */
    public void setTextViewColor(@ColorInt int color) {
        // Does nothing until onFinishInflate has found the text view.
        if (textView == null) return;

        if (textView instanceof KxkTextView) {
            ((KxkTextView) textView).setTextColors(color, color);
        } else {
            textView.setTextColor(color);
        }
    }
}
