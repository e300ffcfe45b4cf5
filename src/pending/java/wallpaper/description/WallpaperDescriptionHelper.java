package wallpaper.description;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.base_library.views.PressableImageSpan;
import com.vivo.base_library.views.wallpaper.LinkMarkDrawable;
import com.vivo.magazine.BaseWallpaperInfo;

/**
 * Puts a wallpaper's description into a text view with its link mark at the end; a tap on the text
 * reports a description click (flag 1, as the description rows report their own taps).
 */
public final class WallpaperDescriptionHelper {
    private static final int CLICK_DESCRIPTION = 1;

    public interface DescriptionClickListener {
        void onDescriptionClick(BaseWallpaperInfo wallpaperInfo, int clickViewFlag);
    }

    private WallpaperDescriptionHelper() {
    }

    public static void bindDescription(BaseWallpaperInfo wallpaperInfo, TextView textView, LinkMarkDrawable linkMark,
                                       DescriptionClickListener listener) {
        if (wallpaperInfo == null || textView == null) {
            return;
        }
        String content = TextUtils.isEmpty(wallpaperInfo.getContent()) ? "" : wallpaperInfo.getContent();
        // Two blanks after the text: the mark takes the last one.
        String text = linkMark == null ? content : content + "  ";
        SpannableString ss = new SpannableString(text);
        if (linkMark != null) {
            ss.setSpan(new PressableImageSpan(linkMark), text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onDescriptionClick(wallpaperInfo, CLICK_DESCRIPTION);
                }
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
