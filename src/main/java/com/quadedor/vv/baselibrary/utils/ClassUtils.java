/*
 * Reports whether a class can be loaded by name through Class.forName. Names that StringUtils2
 * treats as empty give false, and any lookup failure is logged and gives false instead of
 * throwing.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;

public abstract class ClassUtils {
    public static boolean isClassExist(String str) {
        try {
            if (StringUtils2.isEmpty(str)) {
                return false;
            }
            Class.forName(str);
            return true;
        } catch (ClassNotFoundException e) {
            VideoLog.printCallStack(e.getMessage());
            return false;
        } catch (Exception e2) {
            VideoLog.printCallStack(e2.getMessage());
            return false;
        }
    }
}
