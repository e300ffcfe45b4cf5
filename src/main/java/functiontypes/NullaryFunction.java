/*
 * Kotlin function type whose invoke takes no arguments and returns an object.
 */
package functiontypes;

public interface NullaryFunction extends kotlin.Function {
   Object invoke();
}
