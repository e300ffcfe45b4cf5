/*
 * Checks that getUrlSign, given the application context and a url, returns a non-null signature.
 */
package com.vivo.security;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request url is signed whatever its query values hold. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignUtilsTest {

    @Test
    public void queryValueWithAPlainPercentSignIsSigned() {
        // "100%" followed by "&" is a percent sign without two hex digits after it, which
        // java.net.URLDecoder, for one, rejects with an exception.
        assertNotNull(AccountSignUtils.getUrlSign(RuntimeEnvironment.getApplication(),
                "https://api.example.org/search?q=100%&page=2"));
    }
}
