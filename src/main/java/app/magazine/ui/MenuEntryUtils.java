/*
 * Builds search index entries that open settings screens in a fixed target package and appends
 * them to the caller's list.
 */
package app.magazine.ui;

import android.content.Context;

import java.util.List;

import searchindex.IndexableEntry;

public abstract class MenuEntryUtils {

    public static void addMenuItem(Context context, List indexables, String lockKey, String titleString, String summaryString, String className, String action) {
        IndexableEntry indexable = new IndexableEntry(context);
        // A null lockKey leaves whatever key the IndexableEntry constructor set.
        if (lockKey != null) {
            indexable.key = lockKey;
        }
        indexable.title = titleString;
        indexable.summary = summaryString;
        indexable.className = className;
        indexable.intentAction = action;

        // className doubles as the intent target class.
        indexable.intentTargetClass = className;
        indexable.intentTargetPackage = "com.vivo.magazine";
        indexables.add(indexable);
    }

    /**
     * The argument order differs from addMenuItem: summary, key and title here become key, title
     * and summary there. The class name and action are fixed.
     */
    public static void addWallpaperSettingItem(Context context, List indexables, String summaryString, String key, String titleString){
        addMenuItem(context,indexables,key,titleString,
                summaryString,"com.vivo.magazine.ui.MagazineSettings","vivo.intent.action.magazine.wallpaper_setting");
    }

}
