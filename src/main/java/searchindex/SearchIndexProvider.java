/*
 * Partial SearchIndexSource whose getXmlResources returns null; subclasses supply getRawData.
 */
package searchindex;

import android.content.Context;

import java.util.List;

/**
 * 索引数据提供
 */
public abstract class SearchIndexProvider implements SearchIndexSource {
    @Override
    public List getXmlResources(Context context, boolean enabled) {
        return null;
    }
}
