/*
 * Menu item that names a share target by package and activity, on top of the fields BaseItem
 * provides.
 */
package web.share;

import magazine.menu.BaseItem;

public class ShareAppItem extends BaseItem {
    /**
     * 分享的包名
     */
    public String packageName;

    /**
     * 分享目标的activity
     */
    public String activityName;

    /**
     * 是否完整数据
     */
    public boolean isComplete() {
        // Only non-null is checked, so empty strings still count as complete.
        return packageName != null && activityName != null;
    }

    @Override
    public String toString() {
        return "ShareAppItem{" +
                "p=" + packageName +
                ", a='" + activityName + '\'' +
                ", t='" + topicName + "}";
    }
}
