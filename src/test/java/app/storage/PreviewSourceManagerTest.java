package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start root is told by the first screen of the stack, whatever opens after it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewSourceManagerTest {

    /** The settings screen under its own name, as the lock screen's settings open it. */
    public static class MagazineSettings extends Activity {
    }

    @Test
    public void theFirstScreenOpenedGivesTheStartRoot() {
        Activity settings = Robolectric.buildActivity(MagazineSettings.class).get();
        PreviewSourceManager.INSTANCE.clearAndAddActivity(settings);
        PreviewSourceManager.INSTANCE.addActivity("PreviewActivity_1");
        PreviewSourceManager.INSTANCE.addPage("detail");
        assertEquals(1, PreviewSourceManager.INSTANCE.getStartRoot());
        assertTrue(PreviewSourceManager.INSTANCE.isSettingsRoot());

        PreviewSourceManager.INSTANCE.removeActivity("MagazineSettings_" + settings.hashCode());
        assertTrue(PreviewSourceManager.INSTANCE.isPreviewPageRoot());
        PreviewSourceManager.INSTANCE.removeActivity("PreviewActivity_1");
        assertEquals(0, PreviewSourceManager.INSTANCE.getStartRoot());
    }
}
