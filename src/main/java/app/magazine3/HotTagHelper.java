/*
 * Maps a numeric hot-tag type to a localized label, and puts a rounded-background span on the
 * first character of a SpannableString. Both methods recognise types 2 through 5. For any other
 * type the label lookup returns an empty string, while the span falls back to the hot color. The
 * methods share no state, and applyHotTagSpan converts its padding values from dp to pixels before
 * building the span.
 */
package app.magazine3;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.views.RadiusBackgroundSpan;

public abstract class HotTagHelper {

    /**
     * 根据类型返回热标签文案。
     */
    public static String getHotTagText(Context context, int type) {
        // A null context yields an empty label instead of throwing, so the result can always be
        // used as text.
        if (context == null) {
            return "";
        }
        // Types 2 to 5 map to the hot, recommend, new and super-hot strings. For example, type 4
        // returns the "new" string, while type 1 or 6 falls to the empty default.
        switch (type) {
            case 2:
                return context.getResources().getString(R.string.vivo_magazine_hot_tag_hot);
            case 3:
                return context.getResources().getString(R.string.vivo_magazine_hot_tag_recommend);
            case 4:
                return context.getResources().getString(R.string.vivo_magazine_hot_tag_new);
            case 5:
                return context.getResources().getString(R.string.vivo_magazine_hot_tag_super_hot);
            default:
                return "";
        }
    }

    /**
     * 在 {@link SpannableString} 首字符上设置热标签 Span。
     */
    public static void applyHotTagSpan(Context context, int type, SpannableString spannableString, float radiusRate, float hPaddingDp, float vPaddingDp, int tagColor, int tagNightColor, int leftRightMargin, boolean recheckVisible) {
        // A null context or null string returns at once and logs nothing.
        if (context == null) {
            return;
        }
        if (spannableString == null) {
            return;
        }
        // Preloaded with the hot color, so an unrecognised type such as 7 still gets a background.
        // Despite its name, id holds a resolved color value, not a resource id.
        int id = context.getResources().getColor(R.color.vivo_magazine_hot_tag_hot);
        switch (type) {
            case 2:
                id = context.getResources().getColor(R.color.vivo_magazine_hot_tag_hot);
                break;
            case 3:
                id = context.getResources().getColor(R.color.vivo_magazine_hot_tag_recommend);
                break;
            case 4:
                id = context.getResources().getColor(R.color.vivo_magazine_hot_tag_new);
                break;
            case 5:
                id = context.getResources().getColor(R.color.vivo_magazine_hot_tag_super_hot);
                break;
        }
        // Passed unchanged as the span's night-mode argument, since nothing in this method changes
        // it.
        int currentNightMode = -1;
        try {
            // The span covers only the first character. An empty string makes setSpan throw, which is only logged below.
            spannableString.setSpan(new RadiusBackgroundSpan(id, currentNightMode, (float) 0.2142857, radiusRate, tagColor, DimenUtil2.dpToPixels(context.getResources(), hPaddingDp), DimenUtil2.dpToPixels(context.getResources(), vPaddingDp), tagNightColor, leftRightMargin, recheckVisible), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Throwable e) {
            // Any throwable from building the span or from setSpan is logged here and not
            // rethrown, so the string is simply left without a tag.
            LogUtils2.error("HotTagHelper", "updateHotTagSpan :e " + e);
        }
    }
}
