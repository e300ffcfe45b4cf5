/*
 * Interpolates between two ARGB colors in HSV space for animators: alpha, saturation and value
 * change linearly with the fraction, while hue takes the shorter way around the color wheel. The
 * three float arrays are reused, so each call overwrites the previous call's working values.
 */
package com.quadedor.vv.ad.utils;

import android.animation.TypeEvaluator;
import android.graphics.Color;

public class HsvColorEvaluator implements TypeEvaluator {
    float[] startHsv = new float[3];
    float[] endHsv = new float[3];
    float[] resultHsv = new float[3];

    public HsvColorEvaluator(){}

    public Integer evaluateHsv(float fraction, Integer startValue, Integer endValue) {
        Color.colorToHSV(startValue, startHsv);
        Color.colorToHSV(endValue, endHsv);
        // Unsigned shifts read the top byte, so an alpha of 0xFF stays 255 instead of becoming -1.
        int alpha = (startValue >>> 24) + (int)(((endValue >>> 24) - (startValue >>> 24)) * fraction);

        // A hue gap over 180 degrees is wrapped. For example, start 350 and end 10 moves end to
        // 370, so fraction 0.75 gives 365, which is brought back to 5 below.
        if(endHsv[0] - startHsv[0]>180) {
            endHsv[0] = endHsv[0] - 360;
        }
        else if(endHsv[0] - startHsv[0]<-180) {
            endHsv[0] = endHsv[0] + 360;
        }

        resultHsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * fraction;
        if (resultHsv[0] > 360) {
            resultHsv[0] -= 360;
        }else if (resultHsv[0] < 0) {
            resultHsv[0] += 360;
        }

        resultHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * fraction;
        resultHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * fraction;
        return Color.HSVToColor(alpha, resultHsv);
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Entry point for animators; both values must be Integer colors or the casts fail.
        return evaluateHsv(fraction, (Integer)startValue, (Integer)endValue);
    }
}
