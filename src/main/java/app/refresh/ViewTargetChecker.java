/*
 * Lets callers decide whether a target view may pull to refresh or load more.
 */
package app.refresh;

import android.view.View;

public interface ViewTargetChecker {
    // 判断是否可拉取内容
    boolean canRefresh(View targetView);
    // 判断是否可加载更多
    boolean canLoadMore(View targetView);
}
