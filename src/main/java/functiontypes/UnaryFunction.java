/*
 * Kotlin function type whose invoke takes one object and returns one.
 */
package functiontypes;

public interface UnaryFunction extends kotlin.Function {
   Object invoke(Object argument);
}
