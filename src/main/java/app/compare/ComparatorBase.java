package app.compare;

/**
 * 比较的基础类
 */
abstract class ComparatorBase extends NullSafeBase {
}
