package com.quadedor.vv.uploader.ugcuploader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.export.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The uploader page shows the uploader it is opened for, and leaves at once on a deep link without a source. */
@RunWith(RobolectricTestRunner.class)
public class UgcUploaderActivityTest {

    /** This machine's libcore answers readlink with null where a phone without the maker's font link throws: its result, no custom font. */
    @Before
    public void noCustomFontLink() {
        ReflectionHelpers.setStaticField(FontManager.class, "customFontTarget", "");
    }

    @Test
    public void showsTheGivenUploaderName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcUploaderActivity.class)
                .putExtra("uploader_id", "u42").putExtra("source", "kxk")
                .putExtra("user_name", "Lina").putExtra("uploader_type", 1);
        UgcUploaderActivity activity = Robolectric.buildActivity(UgcUploaderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView name = activity.findViewById(R.id.uploader_name);
        assertEquals("Lina", name.getText().toString());
    }

    @Test
    public void deepLinkWithoutSourceFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcUploaderActivity.class)
                .setData(Uri.parse("kxk://uploader/u42"));
        UgcUploaderActivity activity = Robolectric.buildActivity(UgcUploaderActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }
}
