/*
 * Keeps one shared helper per process that lays out the agreement text of a VAboutView's policy
 * TextView. buildText records the policy list, the tag and a weak reference to the view, then
 * reads the view's paint, inner width and line height. rebuildText repeats that call with the
 * stored list and tag, and release clears the weak references. createTagDrawable paints a tag
 * string or a divider bar into a transparent bitmap as tall as a text line, measureSpannedWidth
 * totals text and ReplacementSpan widths, and findBreakPosition picks where a newline goes. The
 * static enabled flag turns true once the first instance is built.
 */
package com.torviria.widget.about;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.airbnb.lottie.NoOp;
import com.torviria.core.utils.VNightModeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AgreementTextHelper {
    /**
     * Starts false and is set by the constructor, which only getInstance calls, so isEnabled
     * reports whether the helper has been created.
     */
    private static volatile boolean sEnabled = false;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AgreementTextHelper sInstance;
    /**
     * Space in dp added beside a tag or divider, counted twice when a leading separator is
     * requested.
     */
    private static final int TAG_HORIZONTAL_PADDING_DP = 4;
    /**
     * Tag text colours: the dark one applies when isDarkTheme is set or
     * VNightModeUtils.isNightMode returns true, otherwise the light one.
     */
    private static final int TAG_TEXT_COLOR_DARK = Color.parseColor("#99FFFFFF");
    private static final int TAG_TEXT_COLOR_LIGHT = Color.parseColor("#78000000");
    private static final int TAG_TEXT_SIZE_SP = 12;
    /**
     * Tag value that createTagDrawable draws as a vertical bar instead of as text.
     */
    private static final String DIVIDER = "|";
    private static final int DIVIDER_COLOR_DARK = Color.parseColor("#73FFFFFF");
    private static final int DIVIDER_COLOR_LIGHT = Color.parseColor("#4D000000");
    /**
     * Divider bar width and height in dp; the bar is centred vertically in a bitmap one line high.
     */
    private static final int DIVIDER_DP = 1;
    private static final int DIVIDER_HEIGHT_DP = 10;
    /**
     * Holds the application context rather than the one passed in, so the long-lived singleton
     * does not keep the caller's context reachable.
     */
    private final Context appContext;
    private int tagColor;
    private List policyItems;
    private String tagText;
    /**
     * Weak so the singleton does not keep the about view alive; release clears it.
     */
    private WeakReference viewRef;
    private WeakReference secondaryViewRef;
    /**
     * When true, forces the dark tag and divider colours whatever the night-mode result.
     */
    private boolean isDarkTheme = false;
    private boolean hasTagSpan = false;
    /**
     * Plain-text copy of the built text, kept in step with every newline inserted into the
     * spannable result.
     */
    private String plainText = "";
    /**
     * Characters that findBreakPosition treats as break points alongside whitespace, in both ASCII
     * and full-width forms.
     */
    private static final String PUNCTUATION_CHARS = ",.;，。；";

    private AgreementTextHelper(Context context) {
        this.appContext = context.getApplicationContext();
        this.tagColor = Color.BLUE;
        sEnabled = true;
    }

    /**
     * Returns a bitmap drawable targetHeight pixels tall whose width is the glyph plus one
     * padding, or two when leadingSeparator is true; the glyph starts after the leading padding.
     * At density 2, padding is 8px and the divider 2px, so a divider with leadingSeparator is 18px
     * wide with the bar at x 8 to 10.
     */
    private Drawable createTagDrawable(String tag, int targetHeight, boolean leadingSeparator) {
        int padding = this.dpToPx(TAG_HORIZONTAL_PADDING_DP);
        // A layout direction of 1 is right-to-left in Android's Configuration.
        boolean isRtl = this.appContext.getResources().getConfiguration().getLayoutDirection() == 1;
        int startOffset = leadingSeparator ? padding : 0;
        if (DIVIDER.equals(tag)) {
            int dividerWidth = this.dpToPx(DIVIDER_DP);
            int dividerHeightPx = this.dpToPx(DIVIDER_HEIGHT_DP);
            int totalWidth = (leadingSeparator ? padding * 2 : padding) + dividerWidth;
            Bitmap bitmap = Bitmap.createBitmap(totalWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (this.isDarkTheme) {
                dividerPaint.setColor(DIVIDER_COLOR_DARK);
            } else {
                dividerPaint.setColor(VNightModeUtils.isNightMode(this.appContext) ? DIVIDER_COLOR_DARK : DIVIDER_COLOR_LIGHT);
            }
            if (isRtl) {
                // Mirrors the offset so the padding swaps sides: with padding 8, a 2px bar and no
                // leading separator the width is 10, and the bar moves from x 0 to x 8.
                startOffset = totalWidth - startOffset - dividerWidth;
            }
            // Centres the bar; integer division drops half a pixel when the height difference is
            // odd.
            int top = (targetHeight - dividerHeightPx) / 2;
            canvas.drawRect(startOffset, top, startOffset + dividerWidth, top + dividerHeightPx, dividerPaint);
            BitmapDrawable drawable = new BitmapDrawable(this.appContext.getResources(), bitmap);
            // Bounds match the bitmap size, so the drawable is ready to draw without further
            // sizing.
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return drawable;
        }
        Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (this.isDarkTheme) {
            textPaint.setColor(TAG_TEXT_COLOR_DARK);
        } else {
            textPaint.setColor(VNightModeUtils.isNightMode(this.appContext) ? TAG_TEXT_COLOR_DARK : TAG_TEXT_COLOR_LIGHT);
        }
        // Tag text is 12sp, scaled by the display metrics, which include the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TAG_TEXT_SIZE_SP, this.appContext.getResources().getDisplayMetrics()));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        float textWidth = textPaint.measureText(tag);
        // The float text width is truncated after the padding is added, so the bitmap can be up to
        // a pixel narrower than the exact sum.
        int totalWidth = (int) ((leadingSeparator ? padding * 2 : padding) + textWidth);
        Bitmap bitmap = Bitmap.createBitmap(totalWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // x mirrors for right-to-left; y places the baseline so that the midpoint of ascent and
        // descent sits at the bitmap's centre. With height 40, ascent -30 and descent 8, the
        // baseline is 20 + 11 = 31.
        canvas.drawText(tag, isRtl ? totalWidth - startOffset - textWidth : startOffset,
                targetHeight / 2.0F - (fm.ascent + fm.descent) / 2.0F, textPaint);
        BitmapDrawable drawable = new BitmapDrawable(this.appContext.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }

    /**
     * Truncates toward zero, so 4dp at density 2.625 gives 10.5, stored as 10.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.appContext.getResources().getDisplayMetrics());
    }

    // Finds where the widest prefix fitting maxWidth ends, preferring a whitespace or punctuation position.
    private int findBreakPosition(CharSequence text, int start, int end, TextPaint paint, int maxWidth) {
        int pos;
        int mid;
        char c;
        int maxFindRange;
        // Clamps the range to the text; an empty or inverted range returns start unchanged.
        if (start < 0) {
            start = 0;
        }
        if (end > text.length()) {
            end = text.length();
        }
        if (start >= end) {
            return start;
        }
        int left = start;
        int right = end;
        mid = (start + end) / 2;
        // Binary search on the end index of the prefix start..mid: a prefix that fits moves left
        // past mid, and a wider one pulls right down to mid. The last probe, kept in mid, ends
        // equal to or one below the first index whose prefix is wider than maxWidth.
        while (left < right) {
            if (left < text.length() && right <= text.length()) {
                mid = (left + right) / 2;
                float width = Layout.getDesiredWidth(text, start, mid, paint);
                if (width > maxWidth) {
                    right = mid;
                } else {
                    left = mid + 1;
                }
            } else {
                break;
            }
        }
        // Keeps mid a valid character index for the scans below.
        if (mid >= text.length()) {
            mid = text.length() - 1;
        }
        maxFindRange = Math.min(mid, text.length() - 1);
        // Scans backward from mid, stopping before start, for a break character. With "ab cd",
        // 10px per character, maxWidth 25 and start 0, the search probes 2, 4 and 3 and ends with
        // mid 3; the scan skips 'c' and returns the space at 2.
        for (pos = maxFindRange; pos > start; pos--) {
            c = text.charAt(pos);
            if (Character.isWhitespace(c) || PUNCTUATION_CHARS.indexOf(c) >= 0) {
                return pos;
            }
        }
        maxFindRange = Math.min(mid, text.length() - 1);
        // Otherwise scans forward to end - 2, which gives a break past the fitting width.
        for (pos = maxFindRange; pos < end - 1; pos++) {
            c = text.charAt(pos);
            if (Character.isWhitespace(c) || PUNCTUATION_CHARS.indexOf(c) >= 0) {
                return pos;
            }
        }
        // With no break character in range, splits at mid, which can fall inside a word.
        return Math.min(mid, text.length() - 1);
    }

    /**
     * The unlocked check skips the lock once the instance exists, and the check inside the lock
     * stops two threads from both constructing one. Later calls ignore their context argument.
     */
    public static AgreementTextHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AgreementTextHelper.class) {
                if (sInstance == null) {
                    sInstance = new AgreementTextHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Counts each ReplacementSpan at the width the span reports instead of the width of the
     * characters it covers, and adds paint-measured gaps between spans. It walks spans in the
     * order getSpans returns them, measuring each gap from the previous span's end. Example: ten
     * characters with a span over 3..5 reporting 40 give width(0..3) + 40 + width(5..10).
     * Non-Spanned text, or text without such spans, is measured in one call.
     */
    private float measureSpannedWidth(CharSequence text, TextPaint paint) {
        ReplacementSpan[] spans;
        float totalWidth = 0.0f;
        int lastEnd = 0;
        boolean hasReplacement = text instanceof Spanned;
        if (hasReplacement) {
            Spanned spanned = (Spanned) text;
            spans = (ReplacementSpan[]) spanned.getSpans(0, text.length(), ReplacementSpan.class);
            if (spans.length > 0) {
                for (ReplacementSpan span : spans) {
                    int spanStart = spanned.getSpanStart(span);
                    int spanEnd = spanned.getSpanEnd(span);
                    if (spanStart > lastEnd) {
                        totalWidth += paint.measureText(text, lastEnd, spanStart);
                    }
                    totalWidth += span.getSize(paint, spanned, spanStart, spanEnd, null);
                    lastEnd = spanEnd;
                }
                if (lastEnd < text.length()) {
                    totalWidth += paint.measureText(text, lastEnd, text.length());
                }
                return totalWidth;
            }
        }
        return paint.measureText(text, 0, text.length());
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    /**
     * Reads is_tag_visible from the private protocol_preferences file, which gives true when
     * unset; a null context gives false.
     */
    public static boolean isTagVisible(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences("protocol_preferences", Context.MODE_PRIVATE).getBoolean("is_tag_visible", true);
    }

    /**
     * Returns an empty string unless the list is non-empty, the tag is non-empty and the view is
     * non-null; otherwise it stores all three for rebuildText before measuring.
     */
    public CharSequence buildText(List policyItems, String tag, VAboutView aboutView) {
        if (policyItems != null && !policyItems.isEmpty() && !TextUtils.isEmpty(tag) && aboutView != null) {
            this.policyItems = policyItems;
            this.tagText = tag;
            this.viewRef = new WeakReference<>(aboutView);
            SpannableStringBuilder result = new SpannableStringBuilder();
            List lineRanges = new ArrayList<>();
            StringBuilder plainTextBuilder = new StringBuilder();
            TextView textView = ((VAboutView) this.viewRef.get()).getAgreementPolicyView();
            TextPaint paint = textView.getPaint();
            // Inner width of the policy view; before layout the width is 0, so the code falls back
            // to the screen width minus the same padding.
            int availableWidth = (textView.getWidth() - textView.getPaddingLeft()) - textView.getPaddingRight();
            if (availableWidth <= 0) {
                availableWidth = (this.appContext.getResources().getDisplayMetrics().widthPixels - textView.getPaddingLeft()) - textView.getPaddingRight();
            }
            int lineHeight = textView.getLineHeight();
            if (policyItems.size() > 0) {
                NoOp.ignore(policyItems.get(0));
                result.length();
                throw null;
            }
            if (lineRanges.size() > 0) {
                TextRange range = (TextRange) lineRanges.get(0);
                int start = range.start;
                int end = range.end;
                float rangeWidth = measureSpannedWidth(result.subSequence(start, end), paint);
                if (this.hasTagSpan) {
                    throw null;
                }
                this.appContext.getString(R.string.about_tag_str);
                boolean hasMore = lineRanges.size() - 1 > 0;
                float tagWidth = hasMore ? createTagDrawable(tag, lineHeight, true).getIntrinsicWidth() : 0.0F;
                float maxWidth = availableWidth;
                if ((hasMore ? tagWidth : 0.0F) + rangeWidth > maxWidth) {
                    if (rangeWidth > maxWidth) {
                        int lineCount = (int) Math.ceil(rangeWidth / maxWidth);
                        for (int line = 0; line < lineCount - 1; line++) {
                            int breakPos = findBreakPosition(result, start, end, paint, availableWidth);
                            if (breakPos > start && breakPos < end) {
                                result.insert(breakPos, "\n");
                                plainTextBuilder.insert(breakPos, "\n");
                                end++;
                            }
                        }
                    } else {
                        result.insert(start, "\n");
                        plainTextBuilder.insert(start, "\n");
                    }
                }
                throw null;
            }
            // Only this path assigns plainText; the early empty return leaves the previous value
            // in place.
            this.plainText = plainTextBuilder.toString();
            return result;
        } else {
            return "";
        }
    }

    /**
     * Clears and drops both weak references, but the stored policy items and tag remain, so
     * rebuildText can still build for a new view.
     */
    public void release() {
        if (this.viewRef != null) {
            this.viewRef.clear();
            this.viewRef = null;
        }
        if (this.secondaryViewRef != null) {
            this.secondaryViewRef.clear();
            this.secondaryViewRef = null;
        }
    }

    /**
     * Gives an empty string until buildText has stored items and a tag.
     */
    public CharSequence rebuildText(VAboutView aboutView) {
        return (this.policyItems == null || this.tagText == null) ? "" : buildText(this.policyItems, this.tagText, aboutView);
    }
}
