package com.quadedor.vv.ad.baselibrary.font;

import android.graphics.Typeface;
import android.widget.TextView;

import com.quadedor.vv.ad.view.DownloadProgressButton;

/**
 * Typefaces of the default family by weight for the ad views' texts.
 */
public class FontTypeFaceUtils {

    public enum FontWeight {
        REGULAR_400(400), MEDIUM_500(500), SEMI_BOLD_600(600), BOLD_700(700), EXTRA_BOLD_800(800);

        public final int weight;

        FontWeight(int weight) {
            this.weight = weight;
        }
    }

    public static void applyWeight(TextView textView, FontWeight fontWeight) {
        if (textView == null || fontWeight == null) {
            return;
        }
        textView.setTypeface(Typeface.create(Typeface.DEFAULT, fontWeight.weight, false));
    }

    public static void applyWeight(DownloadProgressButton button, FontWeight fontWeight) {
        if (button == null || fontWeight == null) {
            return;
        }
        button.setTypeface(Typeface.create(Typeface.DEFAULT, fontWeight.weight, false));
    }

    /**
     * @param weight the weight on the ten-step scale the views give (55 to 80)
     * @param style  Typeface.NORMAL or Typeface.ITALIC
     */
    public static Typeface getTypeface(int weight, int style) {
        int value = Math.max(1, Math.min(1000, weight * 10));
        return Typeface.create(Typeface.DEFAULT, value, style == Typeface.ITALIC);
    }
}
