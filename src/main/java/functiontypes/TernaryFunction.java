/*
 * Kotlin function type whose invoke takes three objects and returns one.
 */
package functiontypes;

public interface TernaryFunction extends kotlin.Function {
   Object invoke(Object first, Object second, Object third);
}
