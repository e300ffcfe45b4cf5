/*
 * One helper runs for the activity and its UI subclass. It builds the screen and takes the
 * agreement text from the about view at the root of the content frame. It then checks for three
 * clickable links and visible colour spans, clicks the link that ends the text, and checks the
 * intent it started.
 */
package com.vivo.preview_module.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.widget.about.VAboutView;
import com.vivo.preview_module.privacypolicy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The About screen (and its UI variant) links its policy text, shown in a link colour, to the privacy policy page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static void privacyLinkOpensThePolicyPage(Class<? extends AboutActivity> cls) {
        AboutActivity activity = Robolectric.buildActivity(cls).setup().get();
        // Runs the main-looper tasks posted during setup before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The about view is taken as the content frame's first child, so this depends on it being
        // the layout's root view.
        VAboutView about = (VAboutView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView agreement = about.getAgreementPolicyView();
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        // the links are drawn in a colour that shows (on a phone with no system colour, the view's default)
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertTrue(colours.length > 0);
        for (ForegroundColorSpan colour : colours) {
            // An alpha above 0 rules out a fully transparent colour, such as a colour value of 0.
            assertTrue(Color.alpha(colour.getForegroundColor()) > 0);
        }

        // The privacy link is the one whose span ends at the very end of the text; links[0] is
        // only the fallback when no span ends there.
        ClickableSpan privacy = links[0];
        for (ClickableSpan link : links) {
            if (text.getSpanEnd(link) == text.length()) {
                privacy = link;
            }
        }
        privacy.onClick(agreement);

        // getNextStartedActivity returns the intent recorded by the click without launching it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isPrivacy", false));
        // The "from" extra is read with a default of 0, so getting 2 shows the click set it.
        assertEquals(2, next.getIntExtra("from", 0));
    }

    @Test
    public void privacyLinkOpensThePolicyPage() {
        privacyLinkOpensThePolicyPage(AboutActivity.class);
    }

    @Test
    public void forUiLinksThePolicyPageToo() {
        privacyLinkOpensThePolicyPage(AboutActivityForUI.class);
    }
}
