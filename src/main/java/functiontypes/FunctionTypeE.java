/*
 * Kotlin function marker type that declares no invoke method of its own.
 */
package functiontypes;

public interface FunctionTypeE extends kotlin.Function {
}
