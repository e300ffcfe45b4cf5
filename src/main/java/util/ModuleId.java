/*
 * Supplies the fixed number 10045 that Logger places in every log tag.
 */
package util;

public abstract class ModuleId {

    public static int getModuleId() {
        return 10045;
    }
}
