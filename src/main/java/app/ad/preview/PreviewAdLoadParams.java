/*
 * Holds the arguments for one preview ad load: a position id, target and expose positions, a
 * scene, a source tag and a cache-request flag. All of them are set only in a constructor and read
 * back through getters or toString.
 */
package app.ad.preview;

public class PreviewAdLoadParams {
    private int exposePosition;
    private boolean isCacheRequest;
    private String positionId;
    private String scene;
    private String source;
    private int targetPosition;

    public PreviewAdLoadParams(String positionId, int targetPosition, String scene, boolean isCacheRequest, int exposePosition, String source) {
        this.positionId = positionId;
        this.targetPosition = targetPosition;
        this.scene = scene;
        this.isCacheRequest = isCacheRequest;
        this.exposePosition = exposePosition;
        this.source = source;
    }

    public String getPositionId() {
        return this.positionId;
    }

    public String getSource() {
        return this.source;
    }

    public String getScene() {
        return this.scene;
    }

    public int getTargetPosition() {
        return this.targetPosition;
    }

    public boolean isCacheRequest() {
        return this.isCacheRequest;
    }

    /**
     * This form never assigns isCacheRequest, so it stays false; callers that need a cache request
     * must use the six-argument constructor.
     */
    public PreviewAdLoadParams(String positionId, int targetPosition, String scene, int exposePosition, String source) {
        this.positionId = positionId;
        this.targetPosition = targetPosition;
        this.scene = scene;
        this.exposePosition = exposePosition;
        this.source = source;
    }

    @Override
    public String toString() {
        // The text includes exposePosition but leaves out source, so two params that differ only
        // in source print the same.
        return "PreviewAdLoadParams{positionId='" + this.positionId + "', targetPosition=" + this.targetPosition + ", scene=" + this.scene + ", isCacheRequest=" + this.isCacheRequest + ", exposePosition=" + this.exposePosition + '}';
    }
}
