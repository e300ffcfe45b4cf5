package app.compare;

/**
 * 空值安全比较的基础类
 */
abstract class NullSafeBase extends NullSafeComparators {

}
