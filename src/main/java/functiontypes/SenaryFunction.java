/*
 * Kotlin function type whose invoke takes six objects and returns one.
 */
package functiontypes;

public interface SenaryFunction extends kotlin.Function {
   Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth);
}
