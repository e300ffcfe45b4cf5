/*
 * Renders a wallpaper's description into a TextView as clickable text followed by a link image.
 * bindDescription shortens the content with getFormattedContent, sets the link label on the
 * LinkMarkDrawable and calls appendImageSpan. That method wraps the drawable in an ImageSpan, pads
 * the text and hands it to setDescriptionText, which builds the spans. A click on the body reports
 * index 1 and a click on the image reports index 2, each with the wallpaper, to the
 * DescriptionClickListener. The TextView's tag and the wallpaper held by its spans act as a cache,
 * so rebinding the same content and wallpaper leaves the text untouched.
 */
package wallpaper.description;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.SourceParser;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.views.HighlightLinkMovementMethod;
import com.vivo.base_library.views.wallpaper.LinkMarkDrawable;
import com.vivo.magazine.BaseWallpaperInfo;

import utils.ScreenUtil;

public abstract class WallpaperDescriptionHelper {
    private static String logTag = "WallpaperDescriptionHelper";
    /**
     * Turns off ellipsizing and appends four spaces; short-video wallpapers also have newlines
     * removed after the padding is added.
     */
    private static void appendImageSpan(BaseWallpaperInfo video, Drawable d, TextView tvContent, String content, DescriptionClickListener listener) {
        ImageSpan span = new ImageSpan(d);
        tvContent.setEllipsize(null);
        if (video != null && video.isShortVideoWallpaper()) {
            content += "    ";
            content = StringUtils2.removeNewlines(content);
        } else {
            content += "    ";
        }
        setDescriptionText(video, tvContent,content,span, listener);
    }


    /**
     * Returns the input unchanged when it is empty or fits. The limit is the screen width minus
     * 62dp on each side, in dp. If the text plus the detail postfix, measured at the TextView's
     * text size, reaches that limit, the text is cut to maxWidth/12 - 7 characters plus "...". For
     * example, a 1080px screen at density 3 gives 708px, about 236dp, and 236/12 - 7 = 12.67, so
     * 12 characters are kept.
     */
    public static String getFormattedContent(Context context, String origin, TextView mTvContent) {
        if (TextUtils.isEmpty(origin)) {
            return origin;
        }
        // Without an Application in AppContextHolder, the width comes from getScreenSize instead
        // of getScreenWidth.
        float maxWidth = DensityUtil.px2dip(context, (AppContextHolder.getApplication() == null ? CommonUtil2.getScreenSize(context)[0] : CommonUtil2.getScreenWidth(context)) - DensityUtil.dip2px(context, 62.0F) * 2);

        String postfix = context.getResources().getString(R.string.classloader_vivo_magazine_image_detail);
        Paint paint = new Paint();
        paint.setTextSize(mTvContent.getTextSize());
        float postfixWidth = paint.measureText(postfix);
        float contentWidth = paint.measureText(origin);

        if (contentWidth + postfixWidth >= DensityUtil.dip2px(context, maxWidth)) {
            int maxCount = (int) (maxWidth / 12 - 7);
            LogUtils2.debug(logTag, "getFormattedContent maxCount = " + maxCount);
            // A limit of zero or less, or a text no longer than the limit, keeps the original.
            if (maxCount > 0) {
                try {
                    if (maxCount < origin.length()) {
                        return origin.substring(0, maxCount) + "...";
                    }
                } catch (Exception e) {
                    LogUtils2.error(logTag, "getFormattedContent " + e);
                }
            }
        }
        return origin;
    }


    /**
     * Draws its range in a fixed colour with no underline and forwards clicks, with its index and
     * wallpaper, to the listener; a null listener ignores clicks.
     */
    public static class DescriptionClickSpan extends ClickableSpan {
        private final int linkColor;

        private final int linkIndex;
        private final DescriptionClickListener listener;
        /**
         * Read by getBoundInfo to find which wallpaper the TextView's current text belongs to.
         */
        private BaseWallpaperInfo info;

        public DescriptionClickSpan(int color, int index, DescriptionClickListener listener, BaseWallpaperInfo video) {
            this.linkColor = color;
            this.linkIndex = index;
            this.listener = listener;
            this.info = video;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDescriptionClick(info, linkIndex);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(false);
        }
    }


    /**
     * A null view, content or image span makes this a no-op.
     */
    private static void setDescriptionText(BaseWallpaperInfo info, TextView textView, String content, Object clickImage, DescriptionClickListener listener) {
        if ((textView == null) || (content == null) || (clickImage == null)) {
            return;
        }

        NightModeUtil.resetNightMode(textView);

        // The tag caches the last content that was applied, so rebinding the same content for the
        // same wallpaper skips the rebuild.
        if (textView.getTag() != null && content.equals(textView.getTag()) && info == getBoundInfo(textView)) {
            LogUtils2.debug(logTag, "setText: same info, no need update ,source:" + content);
            return;
        }

        String formatted = ScreenUtil.formatText(content);
        // At least two characters are needed so the image span has a position. For example, a
        // formatted length of 10 gives a body span over 0 to 8 and the image on character 8, while
        // character 9 and the appended space carry no span.
        if (formatted.length() - 2 < 0) {
            return;
        }
        StringBuilder sb = new StringBuilder(formatted).append(" ");
        SpannableString spannableString = new SpannableString(sb);
        // The body span covers [0, len-2). The image and the
        // second click span share [len-2, len-1).
        spannableString.setSpan(new DescriptionClickSpan(textView.getContext().getResources().getColor(R.color.vivo_magazine_description), 1, listener, info), 0, formatted.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickImage, formatted.length() - 2, formatted.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new DescriptionClickSpan(textView.getContext().getResources().getColor(R.color.vivo_magazine_description), 2, listener, info), formatted.length() - 2, formatted.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // The tag is stored only once the view has a width, so a bind before layout is not cached
        // and the next bind rebuilds the text.
        if (textView.getWidth() > 0) {
            textView.setTag(content);
        }
        // Installs the movement method that handles taps on the spans, with normal and clicked
        // highlight colours.
        textView.setMovementMethod(new HighlightLinkMovementMethod(textView.getContext().getResources().getColor(R.color.vivo_magazine_tag_normal), textView.getContext().getResources().getColor(R.color.vivo_magazine_tag_clicked)));

        AccessibilityUtils.setImportantForAccessibility(textView, 1);
        // The spoken description is the wallpaper's full content, not the shortened text.
        AccessibilityUtils.setContentDescription(textView, info.getContent());
    }

    /**
     * Returns the wallpaper of the first DescriptionClickSpan in the current text, or null when
     * there is none. Both spans set by setDescriptionText hold the same wallpaper, so either one
     * gives the same answer.
     */
    private static BaseWallpaperInfo getBoundInfo(TextView textView) {
        CharSequence text = textView.getText();
        if (text instanceof Spanned) {
            DescriptionClickSpan[] spans = ((Spanned) text).getSpans(0, text.length(), DescriptionClickSpan.class);
            if (spans.length > 0) {
                return spans[0].info;
            }
        }
        return null;
    }

    public interface DescriptionClickListener {
        void onDescriptionClick(BaseWallpaperInfo info, int index);
    }

    public static void bindDescription(BaseWallpaperInfo mVideo, TextView tvDetail, LinkMarkDrawable drawable, DescriptionClickListener listener) {
        String content = mVideo.getContent();

        if (mVideo.isAdWallpaper()) {
            content = getFormattedContent(tvDetail.getContext(), mVideo.getContent(), tvDetail);
        } else {
            // For non-ad wallpapers, the text is cut before the source position that SourceParser
            // finds, when it finds one, and then shortened; ad wallpapers are shortened as a
            // whole.
            SourceParser.ParseResult result = SourceParser.parseSource(mVideo.getContent());
            if (result != null) {
                String sourceHint = tvDetail.getContext().getResources().getString(R.string.vivo_magazine_provider);
                content = getFormattedContent(tvDetail.getContext(), mVideo.getContent().substring(0, result.index), tvDetail);
            } else {
                content = getFormattedContent(tvDetail.getContext(), mVideo.getContent(), tvDetail);
            }
        }

        if (!TextUtils.isEmpty(content)) {
            if (mVideo.canShowLinkInContent()) {
                // The label is the video-detail string for video links, the collection string for
                // a collection with empty real content, and the image-detail string otherwise.
                String text = tvDetail.getContext().getString(R.string.classloader_vivo_magazine_image_detail);
                if (mVideo.isVideoLink()) {
                    text = tvDetail.getContext().getString(R.string.classloader_vivo_magazine_video_detail);
                } else if (mVideo.isCollectionWallpaper() && TextUtils.isEmpty(mVideo.getRealContent())) {
                    text = tvDetail.getContext().getString(R.string.vivo_magazine_collection_image_detail);
                }
                if (drawable != null) {
                    drawable.setText(text);
                }
                appendImageSpan(mVideo, drawable, tvDetail, content, listener);
            } else {
                // When links cannot be shown, the label is cleared but the image span is still
                // appended.
                if (drawable != null) {
                    drawable.setText("");
                }
                appendImageSpan(mVideo, drawable, tvDetail, content, listener);
            }
        } else {
            // Empty content leaves the view's existing text in place and only changes its
            // accessibility importance.
            AccessibilityUtils.setImportantForAccessibility(tvDetail, 2);
        }
    }


}
