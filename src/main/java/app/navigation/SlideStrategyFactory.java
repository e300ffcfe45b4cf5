/*
 * Returns one of two shared slide strategies by type; the same two instances are handed out on
 * every call.
 */
package app.navigation;

import com.vivo.magazine.classloader.util.LeftSlideStrategy;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.RightSlideStrategy;
import com.vivo.magazine.classloader.util.SlideStrategy;

public abstract class SlideStrategyFactory {
    private static final LeftSlideStrategy leftStrategy = new LeftSlideStrategy();
    private static final RightSlideStrategy rightStrategy = new RightSlideStrategy();

    private static final String TAG = "SlideStrategyFactory";

    public static final SlideStrategy getSlideStrategy(int slideType) {
        MSLog.d(TAG, "getSlideStrategy, slideType = " + slideType);
        // Only 1 selects the left strategy. Any other value, including 0 or a negative one, gets
        // the right strategy.
        return slideType == 1 ? leftStrategy : rightStrategy;
    }
}
