/*
 * Kotlin function type whose invoke takes seven objects and returns one.
 */
package functiontypes;

public interface SeptenaryFunction extends kotlin.Function {
   Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh);
}
