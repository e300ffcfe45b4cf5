/*
 * Records the outcome of one preview ad request: a code, a message, the params that produced it
 * and, when the four-argument constructor is used, the returned ad wrapper, stamped with the
 * moment the object was built.
 */
package app.ad.preview;

import android.os.SystemClock;

import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;

public class PreviewAdRequestResult {
    private AdInfoWrapper adInfoWrapper;
    private int code;
    private String msg;
    private PreviewAdLoadParams params;
    /**
     * Uses SystemClock.elapsedRealtime(), which counts milliseconds since boot and does not jump
     * when the wall clock is changed. The age of a result is therefore a later elapsedRealtime()
     * reading minus this value, not a currentTimeMillis() difference.
     */
    private long timeStamp = SystemClock.elapsedRealtime();

    /**
     * Leaves adInfoWrapper null, so callers must null-check getAdInfoWrapper() on results built
     * this way.
     */
    public PreviewAdRequestResult(int code, String msg, PreviewAdLoadParams previewAdLoadParams) {
        this.code = code;
        this.msg = msg;
        this.params = previewAdLoadParams;
    }

    public AdInfoWrapper getAdInfoWrapper() {
        return this.adInfoWrapper;
    }

    public int getCode() {
        return this.code;
    }

    public PreviewAdRequestResult(int code, String msg, PreviewAdLoadParams previewAdLoadParams, AdInfoWrapper adInfoWrapper) {
        this.code = code;
        this.msg = msg;
        this.params = previewAdLoadParams;
        this.adInfoWrapper = adInfoWrapper;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public String toString() {
        return "PreviewAdRequestResult{, code=" + this.code + ", msg='" + this.msg + "', timeStamp='" + this.timeStamp + "', params=" + this.params + ", adInfoWrapper=" + this.adInfoWrapper + '}';
    }
}
