/*
 * Carries one analytics event as two Bundles: params holds the reported key-value data, and extras
 * holds control fields such as the event id and report flags. Every setter skips a null or empty
 * key and returns this, so calls can be chained. report() hands the finished object to its
 * ReportSink. Only the two bundles are parceled, so a copy rebuilt from a Parcel has no sink and
 * its report() does nothing.
 */
package com.vivo.base_library.business.buried;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;


public class BuriedReportParam implements Parcelable{
    public static final Parcelable.Creator<BuriedReportParam> CREATOR =new Parcelable.Creator<BuriedReportParam>() {
        @Override
        public BuriedReportParam createFromParcel(final Parcel parcel) {
            return new BuriedReportParam(parcel);
        }
        
        @Override
        public BuriedReportParam[] newArray(final int n) {
            return new BuriedReportParam[n];
        }
    };

    /**
     * Event data. putParamInt and putParamLong store numbers as strings, so putParamInt("pos", 3)
     * stores "3".
     */
    private Bundle params;
    /**
     * Control fields keyed event_id, report_immediately, is_trace_event and is_newly_event_id,
     * filled by the main constructor.
     */
    private Bundle extras;
    private ReportSink reporter;
    
    /**
     * Same as the five-argument constructor, with isNewlyEventId set to false.
     */
    public BuriedReportParam(final String eventId, final boolean reportImmediately, final boolean isTraceEvent, final ReportSink reportSink) {
        this(eventId, reportImmediately, isTraceEvent, false, reportSink);
    }

    /**
     * The two report flags go into extras as ints, 1 for true and 0 for false, while
     * isNewlyEventId is kept as a boolean.
     */
    public BuriedReportParam(String eventId, final boolean reportImmediately, final boolean isTraceEvent, final boolean isNewlyEventId, final ReportSink reportSink) {
        this.params = new Bundle();
        this.extras = new Bundle();
        this.reporter = reportSink;
        this.putExtraString("event_id", eventId);
        this.putExtraInt("report_immediately", reportImmediately ? 1 : 0);
        this.putExtraInt("is_trace_event", isTraceEvent ? 1 : 0);
        this.putExtraBoolean("is_newly_event_id", isNewlyEventId);
    }
    
    /**
     * Reads params first and extras second, the order writeToParcel writes them; reporter stays
     * null.
     */
    public BuriedReportParam(final Parcel parcel) {
        this.params = new Bundle();
        this.extras = new Bundle();
        this.params = parcel.readBundle();
        this.extras = parcel.readBundle();
    }

    public BuriedReportParam putExtraBoolean(String param, boolean b) {
        if (!TextUtils.isEmpty(param)) {
            this.extras.putBoolean(param,b);
        }
        return this;
    }

    /**
     * Replaces the params bundle itself, so later put calls write straight into the caller's
     * Bundle.
     */
    public BuriedReportParam setParams(final Bundle params) {
        this.params = params;
        return this;
    }
    
    public BuriedReportParam putParamInt(String param, int n) {
        if (!TextUtils.isEmpty(param)) {
            this.params.putString(param, String.valueOf(n));
        }
        return this;
    }

    public BuriedReportParam putParamLong(String param, long n){
        if (!TextUtils.isEmpty(param)) {
            this.params.putString(param, String.valueOf(n));
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BuriedReportParam putParamString(String param, String str) {
        if (!TextUtils.isEmpty(param)) {
            this.params.putString(param, str);
        }
        return this;
    }

    public BuriedReportParam putParamBoolean(String param, boolean b) {
        if (!TextUtils.isEmpty(param)) {
            this.params.putBoolean(param, b);
        }
        return this;
    }

    // The reporters call the param setters under these shorter names.
    public BuriedReportParam putString(String param, String str) {
        return putParamString(param, str);
    }

    public BuriedReportParam putInt(String param, int n) {
        return putParamInt(param, n);
    }

    public BuriedReportParam putLong(String param, long n) {
        return putParamLong(param, n);
    }

    public BuriedReportParam putBoolean(String param, boolean b) {
        return putParamBoolean(param, b);
    }

    /**
     * Booleans keep their type. Any other value is stored as its String.valueOf text and null
     * stays null, so put("n", 5L) stores "5" and put("ok", true) stores true.
     */
    public BuriedReportParam put(String param, Object value) {
        return value instanceof Boolean ? putParamBoolean(param, (Boolean) value)
                : putParamString(param, value == null ? null : String.valueOf(value));
    }

    public BuriedReportParam addParam(String param, Object value) {
        return put(param, value);
    }

    public BuriedReportParam putExtraInt(String param, int n) {
        if (!TextUtils.isEmpty(param)) {
            this.extras.putInt(param, n);
        }
        return this;
    }

    public BuriedReportParam putExtraString(String param, String str) {
        if (!TextUtils.isEmpty(param)) {
            this.extras.putString(param, str);
        }
        return this;
    }
    
    /**
     * With no sink, as after unparceling, this returns without reporting anything.
     */
    public BuriedReportParam report(){
        if(this.reporter != null){
            this.reporter.report(this);
        }
        return this;
    }
    
    public String getEventId() {
        return this.extras.getString("event_id");
    }
    
    public Bundle getExtras() {
        return this.extras;
    }

    public Bundle getParams() {
        return this.params;
    }

    @Override
    public String toString(){
        return "BuriedReportParam{mParams=" + this.params + ", mExtra=" + this.extras + ", mServiceReporter=" + this.reporter + "}";
    }

    /**
     * Writes params first and extras second; the Parcel constructor must read them in this same
     * order.
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeBundle(this.params);
        parcel.writeBundle(this.extras);
    }
}
