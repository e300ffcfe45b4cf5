/*
 * Binds two wallpapers with identical description text to one TextView in turn, then clicks the
 * text's clickable span. The test expects the click to report the second wallpaper, so equal text
 * must not keep the first binding's wallpaper.
 */
package wallpaper.description;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.vivo.magazine.BaseWallpaperInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A tap on a wallpaper's description reports the wallpaper the view shows now. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDescriptionHelperTest {

    /**
     * Sets only the content, so two calls with the same string differ only in identity.
     */
    private static BaseWallpaperInfo wallpaper(String content) {
        BaseWallpaperInfo info = new BaseWallpaperInfo();
        info.setContent(content);
        return info;
    }

    @Test
    public void aReusedViewReportsTheNewWallpaperWhenTheTextIsTheSame() {
        TextView description = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        // Lays the view out at 600x100 so it has a size when the text is bound.
        description.layout(0, 0, 600, 100);
        List<BaseWallpaperInfo> tapped = new ArrayList<>();
        BaseWallpaperInfo first = wallpaper("Sea at dawn");
        BaseWallpaperInfo second = wallpaper("Sea at dawn");

        // Both binds use the same view with a null third argument; the listener records each
        // wallpaper it is given.
        WallpaperDescriptionHelper.bindDescription(first, description, null, (info, index) -> tapped.add(info));
        // After the second bind, the first ClickableSpan in the text is clicked directly, as a tap
        // would.
        WallpaperDescriptionHelper.bindDescription(second, description, null, (info, index) -> tapped.add(info));
        ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class)[0].onClick(description);

        // assertSame checks identity, since both wallpapers hold equal text.
        assertSame(second, tapped.get(0));
    }
}
