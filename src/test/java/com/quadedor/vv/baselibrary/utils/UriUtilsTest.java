package com.quadedor.vv.baselibrary.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A query flag reads its value when the uri has it, and the caller's default when not. */
@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

    @Test
    public void missingBooleanParameterKeepsTheDefault() {
        Uri uri = Uri.parse("https://h5.example.org/page?fullscreen=false");

        assertTrue(UriUtils.getQueryParamBooleanValue(uri, "show_title", true));
        assertFalse(UriUtils.getQueryParamBooleanValue(uri, "fullscreen", true));
    }
}
