/*
 * Shows comment text that folds past a set number of lines and ends with a clickable expand label;
 * when expanded it ends with a collapse label, and the expanded text can be capped at its own line
 * count. A caller passes text with a list position. The usable width comes from a static cache
 * keyed by position and view id, or is measured after a post. setRealContent then builds a
 * DynamicLayout on a background executor and returns to the main thread, where a result is dropped
 * if newer content has arrived. Span clicks toggle the state and set linkHit so the view's own
 * click is swallowed, dialog callbacks forward to registered listeners, and getSelectText copies
 * the shown prefix to the clipboard.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.baselibrary.view.TextStyleSpan;
import com.quadedor.vv.export.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论文本展示，支持展开收起，超出最大行数将部分内容折叠，支持复制/回复等操作
 */
public class ExpandableTextView extends UgcCommonTextView implements CommentCopyDialog.CommentActionListener {

    private static final String TAG = "ExpandableTextView";

    /**
     * 保存Item View宽度缓存，key为position + "_" + view id
     */
    private static Map<String, Integer> widthCache = new HashMap<>();

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers have already run here, so defaultFoldLines is 2 when read. Without
     * attributes foldMaxLine is 2, unFoldMaxLine is 0 and the collapse label is not pushed to the
     * right edge.
     */
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        foldMaxLine = defaultFoldLines;
        if (null != attrs) {
            // Layout attributes override the fold line count, the expanded line cap and whether
            // the collapse label is right-aligned on the last line; recycle releases the
            // TypedArray after reading.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
            foldMaxLine = ta.getInt(R.styleable.ExpandableTextView_foldMaxLine, defaultFoldLines);
            unFoldMaxLine = ta.getInt(R.styleable.ExpandableTextView_unFoldMaxLine, 0);
            foldTextInEnd = ta.getBoolean(R.styleable.ExpandableTextView_foldTextInEnd, false);
            ta.recycle();
        }

        // The view's own paint is kept, so every width measured for cutting and padding uses the
        // same size and style as the drawn text.
        textPaint = getPaint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The span movement method lets clicks reach the expand and collapse ClickableSpans;
        // setRealText sets it again after each text change.
        setMovementMethod(SpanClickMovementMethod.getInstance());
        setBackgroundResource(R.color.kxk_sdk_lib_no_color);

        // With no key listener and selection off, the text cannot be edited or selected; copying
        // is done by getSelectText instead.
        setKeyListener(null);
        setTextIsSelectable(false);
        TextViewUtils.applyBoldStyle(this, 0.0f);

    }


    /**
     * Line count at which expanded text is cut again and ended with "..." and the collapse label;
     * 0 turns this off.
     */
    private int unFoldMaxLine;

    /**
     * When true the collapse label is padded with spaces toward the right edge of the last line,
     * or moved onto a new line if it does not fit.
     */
    private boolean foldTextInEnd;


    private Context hostContext;

    /**
     * A value of 1 makes both labels draw in the comment content color instead of the expand
     * color.
     */
    private int source;

    public void setSource(int source) {
        this.source = source;
    }

    public void setContext(Context context) {
        this.hostContext = context;
    }

    /**
     * 最大行
     */
    private int foldMaxLine;
    /**
     * Also the fallback for foldMaxLine; although declared after it, it is set by its initializer
     * before the constructor body reads it.
     */
    private int defaultFoldLines = 2;

    /**
     * 原内容
     */
    private CharSequence content;
    /**
     * 控件宽度
     */
    private int contentWidth;

    /**
     * Width used for the layout when contentWidth is negative, for instance when setLimitedText
     * runs before the view has a width; DynamicLayout cannot take a negative width.
     */
    private int errorHolderWidth;

    /**
     * 为true时超出最大行的内容折叠显示，并展示展开文字
     */
    public boolean extract = true;
    /**
     * Layout of the full content at contentWidth from the latest applied background pass;
     * computeCutPosition reads its lines and offsets.
     */
    private DynamicLayout layout;
    private TextPaint textPaint;
    /**
     * 是否已折叠
     */
    private boolean folded = false;

    /**
     * 展开标示
     */
    private boolean needExpand = true;

    /**
     * 展开/收起文字是否加粗
     */
    private boolean endTextBold = false;


    /**
     * 暗色模型下的展开文本字体颜色
     */
    private int darkExpandTextColor = -1;

    /**
     * 明色模式下的展开文本字体颜色
     */
    private int expandTextColor = -1;

    /**
     * 复制选中文字时的起始截断位置
     */
    private int cutIndex = 0;

    /**
     * 收起
     */
    private SpannableStringBuilder collapseText = new SpannableStringBuilder("收起");

    /**
     * 折叠后显示的文本
     */
    public SpannableStringBuilder expendText = new SpannableStringBuilder("...展开");

    /**
     * 复制时从结束位置减去的长度
     */
    private int selectStart = 0;

    /**
     * 复制时的结束位置
     */
    private int selectEnd = 0;

    /**
     * 设置文本时是否删除第一个字符
     */
    private boolean stripFirstChar = false;

    private boolean showDeleteBtn;

    /**
     * End offset of the shown content: the cut position when folded (or capped while expanded),
     * otherwise the built text length, which then includes any padding and collapse label.
     */
    private int reallyPosition;

    /**
     * End of the prefix shown in the collapsed state; equal to the cut position unless the
     * large-font cap lowers it to maxFitPosition. getSelectText copies up to here.
     */
    private int visibleEnd;

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }

    public int getReallyPosition() {
        return reallyPosition;
    }

    /**
     * 折叠 收起 语义的spanable
     */
    private ClickableSpan collapseSpan = new ClickableSpan() {
        // An empty collapse label makes the click a no-op. Otherwise the view scrolls back to the
        // top, linkHit blocks the view's own click, and extract is toggled from the expanded false
        // back to true. A new layout pass then rebuilds the folded text and the listener is told
        // false.
        @Override
        public void onClick(View widget) {
            if (collapseText.length() == 0) {
                return;
            }
            scrollTo(0, 0);
            linkHit = true;
            extract = !extract;
            setRealContent(content);
            if (expandableListener != null) {
                expandableListener.onExpandStateChanged(false);
            }
        }

        // Colors the label from getExpandTextColorRes, or with the comment content color when
        // source is 1, and removes the default link underline.
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            int expandTextColorRes = getExpandTextColorRes();
            //source为1时使用评论正文颜色
            if (source == 1) {
                expandTextColorRes = R.color.kxk_sdk_comment_content_text_color;
                expandTextColorRes = ContextCompat.getColor(GlobalContext.get(), expandTextColorRes);
            }
            ds.setColor(expandTextColorRes);
            ds.setUnderlineText(false);
        }
    };

    /**
     * 展开 显示全部的语义的spanable
     */
    private ClickableSpan expandSpan = new ClickableSpan() {
        // linkHit is set even when needExpand is false; then extract is left alone and no new
        // layout runs, yet the listener is still told true.
        @Override
        public void onClick(View widget) {
            linkHit = true;

            if (needExpand) {
                extract = !extract;
                setRealContent(content);
            }
            if (expandableListener != null) {
                expandableListener.onExpandStateChanged(true);
            }
        }

        // Same coloring as the collapse label.
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            int expandTextColorRes = getExpandTextColorRes();
            //source为1时使用评论正文颜色
            if (source == 1) {
                expandTextColorRes = R.color.kxk_sdk_comment_content_text_color;
                expandTextColorRes = ContextCompat.getColor(GlobalContext.get(), expandTextColorRes);
            }
            ds.setColor(expandTextColorRes);
            ds.setUnderlineText(false);
        }
    };
    /**
     * 收起文字结尾图标的宽度
     * 用于计算收起文字是否需要换行
     */
    private int endSpanImageWidth = 0;

    private OnExpandableClickListener expandableClickListener;

    private OnExpandableListener expandableListener;

    public void setOnExpandableClickListener(ExpandableTextView.OnExpandableClickListener expandableClickListener) {
    }

    public void setOnExpandableListener(OnExpandableListener expandableListener) {
        this.expandableListener = expandableListener;
    }

    private OnVideoTitleItemConvertListener titleItemConvertListener;

    /**
     * The listener is called after every layout pass; on the folded path it runs before the text
     * is set, on the unfolded path after.
     */
    public void setOnVideoTitleItemConvert(OnVideoTitleItemConvertListener listener) {
        titleItemConvertListener = listener;
    }

    // 在子线程中计算布局，再回到主线程设置内容
    private void setContentByIdleHandler(CharSequence mContent) {
        // content is written on the calling thread before the task is queued, so the main-thread
        // step below can tell when a newer call has replaced the text.
        content = mContent;
        final CharSequence finalContent = mContent;
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                VideoLog.debug("TopicBgLog", "mContent:" + finalContent);
                // contentWidth is a shared field, so the fallback written here stays in place for
                // later calls until a new width is set.
                if (contentWidth < 0) {
                    contentWidth = errorHolderWidth;
                }
                try {
                    // Builds the layout off the main thread at contentWidth, which was fixed when
                    // the task started. A negative width falls back to errorHolderWidth, because
                    // DynamicLayout rejects negative widths. Any exception is reported and the
                    // plain text is shown instead.
                    final DynamicLayout dynamicLayout = new DynamicLayout(finalContent, textPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    ExecutorUtils.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Identity check: if another call set different content while this
                                // layout was built, the stale layout is dropped.
                                if (content != finalContent) {
                                    return;
                                }
                                // Continues with the DynamicLayout overload, which builds and
                                // shows the final text.
                                setContentByIdleHandler(dynamicLayout);
                            } catch (Exception e) {
                                VideoLog.reportThrowable(e, 7, "setContentByIdleHandler");
                                setText(finalContent);
                            }
                        }
                    });
                } catch (Exception e) {
                    VideoLog.reportThrowable(e, 7, "initDynamicLayout");
                    // The plain text is shown only if no newer content has been set in the
                    // meantime.
                    ExecutorUtils.getMainThreadExecutor().execute(() -> {
                        if (content == finalContent) {
                            setText(finalContent);
                        }
                    });
                }
            }
        });
    }

    /*
     * 真实地设置内容
     */
    private void setContentByIdleHandler(DynamicLayout tempLayout) {
        // Stored so computeCutPosition can read this layout's lines and offsets.
        layout = tempLayout;
        if (null == layout) {
            return;
        }

        SpannableStringBuilder word = new SpannableStringBuilder();
        int realLineCount = layout.getLineCount();

        // Text that fits in foldMaxLine lines, or any text when ellipsis is turned off, is shown
        // whole with no label.
        if (realLineCount <= foldMaxLine || noNeedEllipsis) {
            SpannableStringBuilder step = word.append(content);
            setRealText(step);
            folded = false;
            reallyPosition = step.length();
            if (titleItemConvertListener != null) {
                titleItemConvertListener.convert();
            }
        } else {
            // This path needs foldMaxLine of at least 1, as line foldMaxLine - 1 is read as the
            // last visible line.
            folded = true;
            CharSequence subString;
            int start = layout.getLineStart(foldMaxLine - 1);
            int end = layout.getLineEnd(foldMaxLine - 1);
            // The last line's text is used only to place the collapse label when foldTextInEnd is
            // set.
            int startLastLine = layout.getLineStart(layout.getLineCount() - 1);
            int endLastLine = layout.getLineEnd(layout.getLineCount() - 1);
            String lastLineTxt = content.subSequence(startLastLine, endLastLine).toString();
            content.subSequence(start, end);
            // Drawn width of the last visible line, the base of the proportional cut estimate.
            float lineRight = layout.getLineWidth(foldMaxLine - 1);
            if (extract) {
                /**
                 *  折叠显示，点击展开文字后展开
                 */
                // 展开文字的宽度
                float lineEndLength = textPaint.measureText(expendText.toString());

                // The cut is sought on the last visible line while reserving the expand label's
                // width, so the label fits after the prefix.
                int position = computeCutPosition(expendText.toString(), end, start, lineRight, lineEndLength, 0);
                reallyPosition = position;
                visibleEnd = position;
                // With a large font (size level above 6, or a font scale near 1.88) and a positive
                // maxFitPosition, the prefix is capped at maxFitPosition characters unless the
                // screen is large; reallyPosition keeps the uncapped cut.
                if (maxFitPosition > 0 && (FontScaleUtils.getFontSizeLevel(GlobalContext.get()) > 6
                        || Math.abs(getContext().getResources().getConfiguration().fontScale - 1.88f) <= 0.01f)) {
                    // 字体设置比较大的时候，设置定死字数
                    if (visibleEnd > maxFitPosition && !ScreenUtils.isLargeScreen()) {
                        visibleEnd = maxFitPosition;
                    }

                }
                final CharSequence so = content.subSequence(0, visibleEnd);
                VideoLog.debug("TopicBgLog", "subString:" + so + visibleEnd);
                subString = so;
                // For example, 200 characters of content cut at 48 give the first 48 characters
                // followed by the expand label, and the span covers only the label's range at the
                // end.
                word.append(subString);
                word.append(expendText);
                /**
                 * word.length() - expendText.length() : 计算word的属性位置
                 */
                word.setSpan(expandSpan, word.length() - expendText.length(), word.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                if (endTextBold) {
                    word.setSpan(new TextStyleSpan(1.05f),
                            word.length() - expendText.length(), word.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                /**
                 * 展开显示，点击收起文字后折叠
                 */

                if (unFoldMaxLine != 0 && realLineCount >= unFoldMaxLine) {
                    int scheduleEndS = layout.getLineEnd(unFoldMaxLine - 1);
                    int scheduleStartS = layout.getLineStart(unFoldMaxLine - 1);
                    float scheduleRightS = layout.getLineWidth(unFoldMaxLine - 1);

                    int position = computeCutPosition("..." + collapseText.toString(), scheduleEndS, scheduleStartS, scheduleRightS,
                            textPaint.measureText("..." + collapseText.toString()), 0);
                    reallyPosition = position;

                    word.append(content.subSequence(0, position));
                    word.append("...");
                    word.append(collapseText);
                    word.setSpan(collapseSpan, word.length() - collapseText.length(), word.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // Otherwise the whole content is shown, with the collapse label after it.
                    word.append(content);
                    // "收起"文字是否换行显示
                    if (foldTextInEnd) {
                        String collapseString = collapseText.toString();
                        float lastLineTxtWidth = textPaint.measureText(lastLineTxt);
                        float lastLineEndTxtWidth = textPaint.measureText(collapseString) + endSpanImageWidth;

                        // For example, contentWidth 1000, a last line of 700 and a label plus icon
                        // of 120 leave 180, so the label stays on that line; a last line of 920
                        // leaves -40 and pushes the label onto its own line, padded from 0.
                        if ((contentWidth - lastLineTxtWidth - lastLineEndTxtWidth) < 0) {
                            // 当最后一行文字宽度不足以放下一个“收起”时，“收起”独占一行
                            word.append("\n");
                            lastLineTxtWidth = 0;
                        }
                        // 在收起文字前添加空格，使其靠右显示
                        String insertSpace = getInsertSpace(lastLineTxtWidth, lastLineEndTxtWidth);

                        word.append(insertSpace);
                    }

                    word.append(collapseText);
                    word.setSpan(collapseSpan, word.length() - collapseText.length(), word.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Here reallyPosition also counts the padding and the label.
                    reallyPosition = word.length();
                }
                // The bold span covers the trailing collapse label in both expanded branches.
                if (endTextBold) {
                    word.setSpan(new TextStyleSpan(1.05f),
                            word.length() - collapseText.length(), word.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }
            if (titleItemConvertListener != null) {
                titleItemConvertListener.convert();
            }
            setRealText(word);
        }

    }

    private boolean shouldIgnoreClick(View widget) {
        return false;
    }

    public boolean linkHit;

    /**
     * Reset at the start of every touch event, before the default handling, so the flag only
     * reflects a span click made during the latest touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        return super.onTouchEvent(event);
    }

    /**
     * Swallows the view's own click when a span click set linkHit, so tapping a label does not
     * also fire the view's click listener.
     */
    @Override
    public boolean performClick() {
        if (linkHit) {
            return true;
        }

        return super.performClick();
    }

    /**
     * widthCache is static, so clearing it drops cached widths for every instance. The current
     * content is then laid out again at positionIndex, which misses the cache and measures the
     * width after a post.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (widthCache != null) {
            // 配置变化后文字宽度可能变化，在此清空
            widthCache.clear();
            setContentWithPosition(content, positionIndex);
        }
    }

    private int positionIndex;

    /**
     * The cache key is the position plus the view id, e.g. position 5 gives "5_" followed by the
     * id. A positive cached width is used at once; otherwise measurement is posted so it runs
     * after layout, when getWidth is current.
     */
    public final void setContentWithPosition(CharSequence content, int position) {
        positionIndex = position;
        String tag = position + "_" + getId();
        if (widthCache.containsKey(tag) && widthCache.get(tag) > 0) {
            contentWidth = widthCache.get(tag);
            applyContent(content);
        } else {
            final String finalTag = tag;
            post(() -> measureAndSet(finalTag, content));

        }
    }

    /**
     * Only the first width seen for a tag is stored. If that width was 0 or less, later calls keep
     * failing the positive check and measure again after each post.
     */
    private void measureAndSet(String finalTag, CharSequence content) {
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        if (!widthCache.containsKey(finalTag)) {
            widthCache.put(finalTag, contentWidth);
        }
        applyContent(content);
    }

    /**
     * setRealContent only queues the background layout, so this catch covers failures while
     * starting it and falls back to plain text; failures inside the layout pass are handled there.
     */
    private void applyContent(CharSequence content) {
        try {
            setRealContent(content);
        } catch (Exception e) {
            VideoLog.errorFormat(TAG, "setRealContent error : %s", e.getMessage());
            setText(content);
        }
    }


    /**
     * Overridable entry for laying out text; it hands the text to the background layout pass.
     */
    protected void setRealContent(CharSequence content) {
        setContentByIdleHandler(content);
    }

    /**
     * Shows the text, folded as the view folds it, with maxLength as its fit cap (see
     * setMaxFitPosition).
     */
    public void setLimitedText(CharSequence text, int maxLength) {
        setMaxFitPosition(maxLength);
        // Laid out at the view's width once posted, as setContentWithPosition does; a view not laid out yet
        // takes errorHolderWidth.
        post(() -> {
            contentWidth = getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight() : -1;
            applyContent(text);
        });
    }

    /**
     * Character cap on the collapsed prefix under large fonts; 0 or less leaves the computed cut
     * alone.
     */
    private int maxFitPosition;

    public void setMaxFitPosition(int maxFitPosition) {
        this.maxFitPosition = maxFitPosition;
    }

    /**
     * When true, text is shown whole without any label whatever its line count.
     */
    private boolean noNeedEllipsis;

    public void setNoNeedEllipsis(boolean noNeedEllipsis) {
        this.noNeedEllipsis = noNeedEllipsis;
    }


    /**
     * 计算折叠时正文的截断位置
     *
     * @param expendText 追加在正文后的文字
     * @param end        该行最后一个字的下标
     * @param start      该行第一个字的下标
     * @param right      该行文字的宽度
     * @param fix        追加文字的宽度
     * @param width      额外预留的宽度，每次重新计算时增加一个空格的宽度
     * @return 截断位置
     */
    private int computeCutPosition(String expendText, int end, int start, float right, float fix, float width) {

        // Spanned content takes the offset at contentWidth minus the label's width on the start
        // line. If that slice holds a DynamicDrawableSpan, the result is returned at once, moved
        // back by the last span's length plus one when the position is at or past that span's end
        // offset. Otherwise a proportional estimate is used.
        while (true) {
            if (content instanceof Spanned) {
                float f = contentWidth - textPaint.measureText(expendText);
                int lineCount = layout.getLineForOffset(start) + 1;
                int position = layout.getOffsetForHorizontal(lineCount - 1, f);
                CharSequence lineContent = content.subSequence(start, position);
                VideoLog.debug("TopicBgLog", "lineContent:" + lineContent);
                if (lineContent instanceof Spanned) {
                    Object[] spans = ((Spanned) lineContent).getSpans(0, lineContent.length(), DynamicDrawableSpan.class);
                    int sLength = spans != null ? spans.length : 0;
                    if (sLength > 0) {
                        Object span = spans[sLength - 1];
                        int spanStart = ((Spanned) lineContent).getSpanStart(span);
                        int spanEnd = ((Spanned) lineContent).getSpanEnd(span);
                        if (position >= spanEnd) {
                            position = position - (spanEnd - spanStart + 1);
                        }
                        VideoLog.debug("TopicBgLog", "A cutPosition:" + position);
                        return position;
                    }
                }
            }

            // Scales the line's character count by the share of its width left after the label and
            // the extra space. For example, right 600, fix 100, width 0 and 30 characters give
            // (500 * 30) / 600 = 25, counted from start.
            int position = (int) ((right - (width + fix)) * (end - start) / right);
            VideoLog.debug("TopicBgLog", "position:" + position);
            // An estimate no longer than the label's own character count keeps the whole line, cut
            // at end.
            if (position <= expendText.length()) {
                // 可能传不進去文字
                VideoLog.debug("TopicBgLog", "B cutPosition:" + end);
                return safeCutIndex(end);
            } else {
                CharSequence subString = content.subSequence(start, position + start);
                // 文字的width;
                float startTextWidth = textPaint.measureText(subString.toString());
                // If the estimated slice fits in contentWidth minus the label, its end is the cut.
                // Otherwise one more space width is reserved and the loop runs again with a
                // smaller estimate.
                boolean toSmall = (startTextWidth <= contentWidth - fix);
                // 保证截取的文字宽度不超过可用宽度
                if (toSmall) {
                    VideoLog.debug("TopicBgLog", "C cutPosition:" + end);
                    return safeCutIndex(position + start);
                } else {
                    width += textPaint.measureText(" ");
                }
            }
        }

    }

    /**
     * 防止Emojo表情被从中切断
     */
    private int safeCutIndex(int i) {
        // 防止emojo表情被从中切断
        if (i + 1 < content.length()) {
            // Only cuts before the last character are checked. The prefix through index i is
            // scanned from its start, and the first character matching the checked ranges decides
            // the result.
            String text = content.subSequence(0, i + 1).toString();
            for (int index = 0, length = text.length(); index < length; index++) {
                char charAt = text.charAt(index);
                if (Character.isHighSurrogate(charAt)) {
                    if (text.length() > 1 && index + 1 < text.length()) {
                        // Combines the high and low surrogate into one code point using the
                        // standard UTF-16 formula.
                        int codePoint = (charAt - 0xd800) * 0x400 + (text.charAt(index + 1) - 0xdc00) + 0x10000;
                        if (codePoint >= 0x1d000 && codePoint <= 0x1f77f) {
                            // Walks back from i to the nearest index whose char is not a surrogate
                            // or an excluded control character. For example, with a surrogate pair
                            // at i - 1 and i, it returns i - 2 when that char is ordinary text.
                            for (int j = i; j >= 0; j--) {
                                char c = text.charAt(j);
                                if (c == 0x0 || c == 0x9 || c == 0xA || c == 0xD ||
                                        (c >= 0x20 && c <= 0xD7FF) ||
                                        (c >= 0xE000 && c <= 0xFFFD) ||
                                        (c >= 0x10000 && c <= 0x10FFFF)) {
                                    return j;
                                }
                            }
                            return i;
                        }
                    }
                } else if ((charAt >= 0x2100 && charAt <= 0x27FF && charAt != 0x263b) ||
                        (charAt >= 0x2b05 && charAt <= 0x2b07) ||
                        (charAt >= 0x2934 && charAt <= 0x2935) ||
                        (charAt >= 0x3297 && charAt <= 0x3299) ||
                        charAt == 0xa9 || charAt == 0xae || charAt == 0x303d ||
                        charAt == 0x3030 || charAt == 0x2b55 ||
                        charAt == 0x2b1c || charAt == 0x2b1b ||
                        charAt == 0x2b50 ||
                        (text.length() > 1 && index < text.length() - 1 &&
                                text.charAt(index + 1) == (char) 0x20e3)) {
                    // Same backward walk for the single-char symbols matched above and for a char
                    // followed by 0x20e3.
                    for (int j = i; j >= 0; j--) {
                        char c = text.charAt(j);
                        if (c == 0x0 || c == 0x9 || c == 0xA || c == 0xD ||
                                (c >= 0x20 && c <= 0xD7FF) ||
                                (c >= 0xE000 && c <= 0xFFFD) ||
                                (c >= 0x10000 && c <= 0x10FFFF)) {
                            return j;
                        }
                    }
                    return i;
                }
            }
        }

        // With no match, or when i is at or past the last index, the cut is unchanged.
        return i;
    }

    /**
     * 获取暗色模型下或者明色模式字体颜色
     */
    public int getExpandTextColorRes() {
        // Returns a resolved color int, not a resource id. -1 marks a color as unset: the dark
        // color applies only in night mode, then the light color, then the host color.
        if (darkExpandTextColor != -1 && NightModeUtils.isNightModeEnabled()) {
            return ContextCompat.getColor(GlobalContext.get(), darkExpandTextColor);
        } else if (expandTextColor != -1) {
            return ContextCompat.getColor(GlobalContext.get(), expandTextColor);
        } else {
            return HostColorUtils.getHostColor();
        }
    }

    public void setExpandTextColorRes(int expandTextColorRes) {
        expandTextColor = expandTextColorRes;
    }

    public void setDarkExpandTextColorRes(int resId) {
        darkExpandTextColor = resId;
    }

    /**
     * Takes effect at the next layout pass; the expand span covers exactly this label's length at
     * the end of the text.
     */
    public void setExpendText(SpannableStringBuilder expendText) {
        this.expendText = expendText;
    }

    /**
     * An empty label makes collapse clicks do nothing.
     */
    public void setContractText(SpannableStringBuilder contractText) {
        collapseText = contractText;
    }

    private void dismissCopyDialog() {
        if (copyDialog != null && copyDialog.isVisible()) {
            copyDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 选中文字
     */
    public void getSelectText() {
        VideoLog.debug(TAG, "getText():" + (getText()));
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // The copy end is the visible prefix when folded and collapsed. When folded and expanded,
        // it is the end of the content shown before the collapse text. When not folded, it is the full
        // length. An end of 0 means the full text.
        int selectionEnd = folded ?
                extract ? visibleEnd : Math.min(reallyPosition, content.length()) : getText().length();

        VideoLog.info(TAG, "selectionStart=0,selectionEnd=" + selectionEnd);
        if (getText() == null) {
            VideoLog.error(TAG, "getSelectText getText is null");
            return;
        }
        final int start = 0;
        // A computed end of 0 falls back to the whole text length.
        final int end = selectionEnd == 0 ? getText().length() : selectionEnd;

        String txt = getText().toString();
        if (txt.length() < end) {
            VideoLog.error(TAG, "txt.length() < selectionEnd" + txt.length() + "selectionEnd:" + end);
            return;
        }

        // cutIndex skips leading characters, selectStart is taken off the end, and a non-zero
        // selectEnd replaces the end. For example, a 50-character text with cutIndex 3 and the
        // others 0 copies characters 3 to 50.
        final int s = cutIndex == 0 ? start : start + cutIndex;
        final int e = (selectStart == 0 ? end : end - selectStart);
        final int e2 = selectEnd == 0 ? e : selectEnd;
        // Nothing is copied when the start is negative or not below end.
        if (s < 0 || end > txt.length() || s >= end) {
            return;
        }
        String substring = txt.substring(s, e2);
        VideoLog.info(TAG, "substring=" + substring);

        // The clip label is null; only the substring goes to the clipboard.
        cmb.setPrimaryClip(ClipData.newPlainText(null, substring));
    }

    /**
     * Pads with as many whole spaces as fit in the remaining width. For example, contentWidth
     * 1000, a last line of 700, a label of 120 and a 10px space give 18 spaces; a negative
     * remainder gives none.
     */
    private String getInsertSpace(float lastLineTextWidth, float lastLineEndTextWidth) {
        float spaceWidth = textPaint.measureText(" ");
        int insertSpaceNum = (int) ((contentWidth - lastLineTextWidth - lastLineEndTextWidth) / spaceWidth);
        VideoLog.debugFormat(TAG, "getInsertSpace  " +
                        "lastLineTextWidth：%s  " +
                        "lastLineEndTextWidth：%s  " +
                        "spaceWidth：%s  " +
                        "insertSpaceNum：%s"
                , lastLineTextWidth, lastLineEndTextWidth, spaceWidth, insertSpaceNum);

        StringBuffer insertSpace = new StringBuffer();
        for (int i = 0; i < insertSpaceNum; i++) {
            insertSpace.append(" ");
        }
        return insertSpace.toString();
    }

    /**
     * 设置真实的展示文字
     *
     * @param step 要展示的文字
     */
    private void setRealText(SpannableStringBuilder step) {
        // stripFirstChar drops the first character once and is then reset, so later texts are kept
        // whole; replace edits the passed builder in place.
        SpannableStringBuilder wordRemoveFirst = stripFirstChar ? step.replace(0, 1, "") : step;
        stripFirstChar = false;

        setText(wordRemoveFirst);
        // The movement method is set again so the label spans stay clickable, and a transparent
        // highlight hides the tap highlight on them.
        setMovementMethod(SpanClickMovementMethod.getInstance());
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    // 评论长按事件监听
    public void setCommentLongClickListener(CommentLongClickListener listener) {
    }

    /**
     * 获取评论的正文
     */
    public String getContent() {

        // Returns the raw content, not the displayed text with labels; null or empty content gives
        // an empty string.
        return TextUtils.isEmpty(content) ? "" : content.toString();
    }

    /**
     * Each action first runs onCancelClick, so the dialog closes and the cancel listener fires
     * before the specific listener.
     */
    @Override
    public void onReplyClick() {
        onCancelClick();
        if (replyListener != null) {
            replyListener.onReply();
        }
    }

    @Override
    public void onCopyClick() {
        onCancelClick();
        if (copyListener != null) {
            copyListener.onCopy();
        }
    }

    @Override
    public void onDeleteClick() {
        onCancelClick();
        if (deleteListener != null) {
            deleteListener.onDelete();
        }
    }

    @Override
    public void onAccuseClick() {
        onCancelClick();
        if (accusationListener != null) {
            accusationListener.onAccuse();
        }
    }

    /**
     * After dismissing the dialog, restores the transparent background and notifies the cancel
     * listener.
     */
    @Override
    public void onCancelClick() {
        dismissCopyDialog();
        setBackgroundResource(R.color.kxk_sdk_lib_no_color);
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public void setOnCommentCancelListener(ExpandableTextView.OnCommentCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setCommentReplyListener(ExpandableTextView.CommentReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setCommentCopyListener(ExpandableTextView.CommentCopyListener copyListener) {
        this.copyListener = copyListener;
    }

    public void setCommentDeleteListener(ExpandableTextView.CommentDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setCommentAccusationListener(ExpandableTextView.CommentAccusationListener accusationListener) {
        this.accusationListener = accusationListener;
    }

    private CommentCopyDialog copyDialog;

    private CommentLongClickListener longClickListener;

    public interface CommentLongClickListener {
    }

    //回复监听
    private ExpandableTextView.CommentReplyListener replyListener;

    public interface CommentReplyListener {
        void onReply();
    }

    private ExpandableTextView.CommentCopyListener copyListener;

    public interface CommentCopyListener {
        void onCopy();
    }

    //删除监听事件
    private ExpandableTextView.CommentDeleteListener deleteListener;

    public interface CommentDeleteListener {
        void onDelete();
    }

    private ExpandableTextView.CommentAccusationListener accusationListener;

    public interface CommentAccusationListener {
        void onAccuse();
    }

    private ExpandableTextView.OnCommentCancelListener cancelListener;

    public interface OnCommentCancelListener {
        void onCancel();
    }

    /**
     * When false, the expand label only notifies the listener and leaves the text folded.
     */
    public void setNeedExpand(boolean needExpand) {
        this.needExpand = needExpand;
    }

    public void setLinkHit(boolean linkHit) {
        this.linkHit = linkHit;
    }

    /**
     * Read at the next layout pass: true shows the folded text with the expand label, false shows
     * the expanded text.
     */
    public void setExtract(boolean extract) {
        this.extract = extract;
    }

    /**
     * Offset of the first character copied by getSelectText; 0 copies from the start.
     */
    public void setCutIndex(int cutIndex) {
        this.cutIndex = cutIndex;
    }

    public void setEndTextBold(boolean endTextBold) {
        this.endTextBold = endTextBold;
    }

    /**
     * Extra width added to the collapse label's width when deciding whether it fits on the last
     * line.
     */
    public void setEndSpanImageWidth(int endSpanImageWidth) {
        this.endSpanImageWidth = endSpanImageWidth;
    }

    public interface OnVideoTitleItemConvertListener {
        void convert();
    }

    public interface OnExpandableClickListener {
    }

    /**
     * isExpand is true for an expand-label click and false for a collapse-label click.
     */
    public interface OnExpandableListener {
        void onExpandStateChanged(boolean isExpand);
    }

    /**
     * Fallback width for layouts when contentWidth is negative.
     */
    public void setErrorHolderWidth(int errorHolderWidth) {
        this.errorHolderWidth = errorHolderWidth;
    }


}
