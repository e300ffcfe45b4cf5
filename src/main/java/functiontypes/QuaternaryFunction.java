/*
 * Kotlin function type whose invoke takes four objects and returns one.
 */
package functiontypes;

public interface QuaternaryFunction extends kotlin.Function {
   Object invoke(Object first, Object second, Object third, Object fourth);
}
