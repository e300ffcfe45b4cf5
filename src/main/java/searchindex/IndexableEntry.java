/*
 * Mutable search-index record that adds public text fields, such as title, summary and keywords,
 * to SearchIndexableData and passes its Context to the base class.
 */
package searchindex;

import android.content.Context;
import android.provider.SearchIndexableData;

public class IndexableEntry extends SearchIndexableData {
     public String key;
     public String title;
     public String summary;
     public String summaryOff;
     public String entries;
     public String screenTitle;
     public String keywords;
     public String className;
     public IndexableEntry(Context context) {
         super(context);
     }
}
