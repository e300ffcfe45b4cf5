/*
 * Lazily picks one dislike strategy from a switch value and keeps it on the single instance
 * reached through Holder.
 */
package com.quadedor.vv.share.dislike.stratyge;

public final class StrategyFactory {

    private DislikeStrategy strategy;

    private StrategyFactory() {
    }

    public abstract static class Holder {
        private static final StrategyFactory INSTANCE = new StrategyFactory();

        public static StrategyFactory getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The first non-null strategy is cached, so later calls return it whatever switchValue they
     * pass. Values other than 1 or 2 return null and cache nothing; for example, calls with 0 then
     * 2 give null, then a DispatchDislikeStrategy.
     */
    public DislikeStrategy getStrategy(int switchValue) {
        if (strategy != null) {
            return strategy;
        }
        if (switchValue == 1) {
            strategy = new ReportDislikeStrategy();
        } else if (switchValue == 2) {
            strategy = new DispatchDislikeStrategy();
        }
        return strategy;
    }

}
