package searchindex;

import android.content.Context;

import java.util.List;

/**
 * 搜索资源文件类型
 */
public interface SearchIndexSource {

    /**
     * xml资源文件类型
     */
    List getXmlResources(Context context, boolean enabled);

    /**
     * 对象资源文件类型
     */
    List getRawData(Context context, boolean enabled);
}
