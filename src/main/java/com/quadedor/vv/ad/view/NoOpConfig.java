/*
 * Singleton, created through a nested holder class on first getInstance call, that reports
 * isSupported as false, returns each int argument unchanged and gives -1 from getNoneValue.
 */
package com.quadedor.vv.ad.view;

public class NoOpConfig {

    private NoOpConfig() {

    }

    public static NoOpConfig getInstance() {
        return Holder.instance;
    }

    static abstract class Holder {
        public static NoOpConfig instance = new NoOpConfig();
    }

    public boolean isSupported() {
        return false;
    }

    public int getScaledValue(int threshold) {
        return threshold;
    }

    public int getAdjustedValue(int defaultValue) {
        return defaultValue;
    }

    public int getMappedValue(int defaultValue) {
        return defaultValue;
    }

    public int getConvertedValue(int defaultValue) {
        return defaultValue;
    }

    public int getNoneValue() {
        return -1;
    }

}
