/*
 * Single-method contract: implementers report whether recent tasks are disabled.
 */
package navbar;

/**
 * 最近任务禁用者
 */
public interface RecentTaskDisabler {
    boolean disableRecent();
}
