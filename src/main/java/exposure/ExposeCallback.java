package exposure;

import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.model.ExposeOptions;

/**
 * Supplies the data and options for exposure reporting, and is told when visibility changes.
 */
public interface ExposeCallback {
    /**
     * 是否可以执行PV曝光
     *
     * @return true 可执行； false不可执行
     */
    boolean canDeepExpose();


    /**
     * 上报类型
     */
    ExposeEvent getReportType();

    /**
     * 立即上报参数和扩展数据
     */
    ExposeOptions getPromptlyOption();

    /**
     * 待曝光数据
     */
    ExposeDataProvider[] getItemsToDoExpose();


    /**
     * 曝光可见性变化回调
     *
     * @param resume 是否在Resume调用
     */
    void onExposeVisibleChangeCallback(boolean resume);
}
