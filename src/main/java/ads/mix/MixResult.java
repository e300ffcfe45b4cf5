/*
 * Holds the outcome of a mix: a success flag, the ad models and an error message, all set once in
 * the constructor and read back through getters or toString.
 */
package ads.mix;

import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

/**
 * 混合的结果
 */
public class MixResult {

    private boolean success;

    /**
     * A raw list; toString casts its first element to ADModel and reports that element's index, or
     * -1 when the list is null or empty.
     */
    private List adModels;

    private String errorMsg;

    public MixResult(boolean success, List adModels,String errorMessage) {
        this.success = success;
        this.adModels = adModels;
        this.errorMsg = errorMessage;
    }

    public List getAdModels() {
        return adModels;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "MixResult{" +
                "success=" + success +
                ", errorMsg='" + errorMsg + '\'' +
                ", index=" + ((adModels == null || adModels.isEmpty()) ? -1 : ((ADModel)adModels.get(0)).getIndex()) +
                ", adModels=" + adModels +
                '}';
    }
}
