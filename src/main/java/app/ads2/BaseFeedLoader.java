package app.ads2;

/**
 * 第三方广告加载器基类
 */
public abstract class BaseFeedLoader {

    /**
     * 加载广告
     */
    public abstract void loadAd();
}
