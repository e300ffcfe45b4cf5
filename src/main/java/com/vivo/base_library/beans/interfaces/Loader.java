/*
 * Starts a load that produces results of type destClass; the second overload also passes an int
 * type.
 */
package com.vivo.base_library.beans.interfaces;

public interface Loader<T, M> {
    void load(Class<T> destClass, InsertOrder<M> insertOrder);

    void load(Class<T> destClass, InsertOrder<M> insertOrder, int type);
}
