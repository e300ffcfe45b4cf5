package callback2;

/**
 * Binder 死亡回调接口。
 */
public interface DeathListener {
    /**
     * 监听到 binder 端断开调用
     */
    void onDeath();
}
