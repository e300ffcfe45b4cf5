/*
 * Kotlin function type whose invoke takes five objects and returns one.
 */
package functiontypes;

public interface QuinaryFunction extends kotlin.Function {
   Object invoke(Object first, Object second, Object third, Object fourth, Object fifth);
}
