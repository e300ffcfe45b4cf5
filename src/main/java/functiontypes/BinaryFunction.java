/*
 * Kotlin function type whose invoke takes two objects and returns one.
 */
package functiontypes;

public interface BinaryFunction extends kotlin.Function {
   Object invoke(Object first, Object second);
}
