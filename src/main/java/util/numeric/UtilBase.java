/*
 * Declares a package-private abstract base type whose only member is a package-private no-argument
 * constructor.
 */
package util.numeric;

abstract class UtilBase {
    UtilBase() {
    }
}
