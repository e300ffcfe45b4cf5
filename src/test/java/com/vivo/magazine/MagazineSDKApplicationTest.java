package com.vivo.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.quadedor.vv.small.SmallVideoFacade;
import com.vivo.base_library.utils.CommonUtil2;

import app.util.DimensionUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The Application sets each process up for its own work: a process other than the main one gets its own WebView data folder and the short-video player. */
@RunWith(RobolectricTestRunner.class)
public class MagazineSDKApplicationTest {

    /** Starts the Application as a new process of this name would (a process reads its name once and keeps it). */
    private static void startIn(String process) throws Exception {
        ShadowApplication.setProcessName(process);
        Field cached = CommonUtil2.class.getDeclaredField("mProcessName");
        cached.setAccessible(true);
        cached.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        ShadowLooper.idleMainLooper();
    }

    private static Object webViewFolderSuffix() throws Exception {
        Method suffix = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getDataDirectorySuffix");
        suffix.setAccessible(true);
        return suffix.invoke(null);
    }

    @After
    public void backToTheMainProcess() throws Exception {
        ShadowApplication.setProcessName("com.vivo.magazine");
        Field cached = CommonUtil2.class.getDeclaredField("mProcessName");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void setsUpOtherProcessesForTheirOwnWork() throws Exception {
        startIn("com.vivo.magazine");
        assertNotEquals("com.vivo.magazine", webViewFolderSuffix());

        startIn("com.vivo.magazine:compress");
        assertEquals("com.vivo.magazine:compress", webViewFolderSuffix());
        assertNotNull(SmallVideoFacade.getInstance().handler);

        startIn("com.vivo.magazine:preview");
        // the preview process sets up its WebView on a worker thread
        for (int i = 0; i < 50 && !"com.vivo.magazine:preview".equals(webViewFolderSuffix()); i++) {
            Thread.sleep(100);
        }
        assertEquals("com.vivo.magazine:preview", webViewFolderSuffix());
    }

    /** From its start, a size in dp comes out in the screen's pixels: 10 dp are 20 px at xhdpi. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void convertsDpForTheScreen() {
        assertEquals(20, DimensionUtils.dp2px(10));
    }
}
