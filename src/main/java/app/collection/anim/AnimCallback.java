package app.collection.anim;

/**
 * Progress callbacks for the collection scroll animation.
 */
public interface AnimCallback {
    /**
     * 开始动画启动
     */
    void onStartAnimation();

    /**
     * 动画滑动进度
     *
     * @param unFollow 是否是未关注
     * @param delY     总共移动位移
     */
    void onAnimationProgress(int delY, int bottom, boolean unFollow, String collectionId);

    /**
     * 动画结束
     */
    void onEndAnimation();
}
