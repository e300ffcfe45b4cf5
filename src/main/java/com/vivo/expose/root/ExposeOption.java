/*
 * Holds when exposure reports fire: after a delay, at exposure end, or both. It is made through
 * the nested Builder and tuned with chainable setters. Building and each timing setter recompute
 * the consistent flag, and writing the end timing ORs in the delayed flag.
 */
package com.vivo.expose.root;

/**
 * 曝光上报时机的配置
 */
public final class ExposeOption {

    // 延时上报
    private boolean reportAtDelayed;

    // 曝光结束时上报
    private boolean reportAtExposeEnd;

    // 两种上报时机的组合是否合法
    private boolean consistent;

    private boolean strictMode;

    private boolean debug;

    private ExposeOption(Builder builder) {
        copyFrom(builder);
    }

    /**
     * Fails only for delayed off with end on. That pair reaches the last line as false || false.
     */
    private boolean checkConsistent() {
        if ((this.reportAtDelayed && this.reportAtExposeEnd) || (!this.reportAtDelayed && !this.reportAtExposeEnd)) {
            return true;
        }
        return (this.reportAtDelayed || !this.reportAtExposeEnd);
    }

    public boolean getReportAtDelayed() {
        return this.reportAtDelayed;
    }

    public boolean getReportAtExposeEnd() {
        return this.reportAtExposeEnd;
    }

    /**
     * 把builder对象里的值copy到该对象
     */
    public void copyFrom(Builder builder) {
        this.reportAtDelayed = builder.reportAtDelayed;
        // Must follow the line above, since it reads the new delayed value: Builder delayed=true,
        // end=false gives end=true here.
        this.reportAtExposeEnd = this.reportAtDelayed || builder.reportAtExposeEnd;

        this.consistent = checkConsistent();
    }

    public ExposeOption setReportAtDelayed(boolean visible) {
        // Leaves the end flag as it is, so unlike copyFrom, turning delayed on here does not force
        // end on.
        this.reportAtDelayed = visible;
        this.consistent = checkConsistent();
        return this;
    }

    public ExposeOption setReportAtExposeEnd(boolean visible) {
        // A true set earlier by setReportAtDelayed keeps end on even when false is passed.
        this.reportAtExposeEnd = this.reportAtDelayed || visible;
        this.consistent = checkConsistent();
        return this;
    }

    /**
     * The option's own debug mode; the global PriveVo.debug (the roots' debug overlay) stays as it is.
     */
    public ExposeOption setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Whether a wrong timing combination should fail loudly; kept with the option.
     */
    public ExposeOption setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
        return this;
    }

    @Override
    public String toString() {
        return "{reportAtDelayed:" + reportAtDelayed +
                ", reportAtExposeEnd:" + reportAtExposeEnd + "}";
    }

    public static class Builder {
        /**
         * Both default to on, so a bare build() reports at both times.
         */
        private boolean reportAtDelayed = true;
        private boolean reportAtExposeEnd = true;

        public ExposeOption build() {
            return new ExposeOption(this);
        }

        public Builder setReportAtDelayed(boolean visible) {
            this.reportAtDelayed = visible;
            return this;
        }

        public Builder setReportAtExposeEnd(boolean visible) {
            this.reportAtExposeEnd = visible;
            return this;
        }
    }
}
