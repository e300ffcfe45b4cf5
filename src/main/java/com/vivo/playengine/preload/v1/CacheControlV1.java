package com.vivo.playengine.preload.v1;

import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.AbsCacheControl;

/**
 * v1 cache control: its water control strategy files resources under their play url.
 */
public class CacheControlV1 extends AbsCacheControl {

    /**
     * How many played videos were cached before they played.
     */
    public static class HitResult {
        public final int playCount;
        public final int hitCount;
        public final float hitRate;

        public HitResult(int playCount, int hitCount) {
            this.playCount = playCount;
            this.hitCount = hitCount;
            this.hitRate = playCount == 0 ? 0f : (float) hitCount / playCount;
        }
    }

    private CacheControlV1(PlayContext ctx) {
        super(ctx);
        mStrategy = new WaterControlProduceStrategyV1(this, true);
    }

    public static CacheControlV1 create(PlayContext ctx) {
        return new CacheControlV1(ctx);
    }

    @Override
    protected String strategyKey(String cacheKey, String playUrl) {
        return playUrl;
    }
}
