/*
 * Runs a list of wallpaper strategies as if it were one strategy. Strategies are appended in call
 * order through the chaining add methods. doStrategy hands the same wallpaper list and extras to
 * each one in that order, so a later strategy sees whatever earlier ones changed.
 */
package app.wallpaper.filter;

import android.os.Bundle;

import com.vivo.base_library.utils.ListUtils;
import com.vivo.magazine.service_module.data.strategy.IWallpaperStrategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StrategyChain implements IWallpaperStrategy {
    private final ArrayList strategyList = new ArrayList();

    public StrategyChain() {
    }

    public StrategyChain addStrategy(IWallpaperStrategy strategy) {
        this.strategyList.add(strategy);
        return this;
    }

    /**
     * A null or empty list is skipped through ListUtils, and the order within a non-empty list is
     * kept.
     */
    public StrategyChain addStrategies(List strategies) {
        if (ListUtils.isNotEmpty(strategies)) {
            this.strategyList.addAll(strategies);
        }

        return this;
    }

    @Override
    public void doStrategy(List wallpapers, Bundle extras) {
        Iterator iterator = this.strategyList.iterator();

        while(iterator.hasNext()) {
            IWallpaperStrategy s = (IWallpaperStrategy)iterator.next();
            s.doStrategy(wallpapers, extras);
        }
    }
}
