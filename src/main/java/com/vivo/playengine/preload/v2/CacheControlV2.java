package com.vivo.playengine.preload.v2;

import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.AbsCacheControl;

/**
 * v2 cache control: its water control strategy files resources under their cache key.
 */
public class CacheControlV2 extends AbsCacheControl {

    private CacheControlV2(PlayContext ctx) {
        super(ctx);
        mStrategy = new WaterControlProduceStrategyV2(this, true);
    }

    public static CacheControlV2 create(PlayContext ctx) {
        return new CacheControlV2(ctx);
    }

    @Override
    protected String strategyKey(String cacheKey, String playUrl) {
        return cacheKey;
    }
}
