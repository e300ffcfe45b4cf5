/*
 * Base for converters whose transform maps any object to a T; the static getList always throws
 * IllegalStateException.
 */
package com.quadedor.vv.online.model;

import java.util.List;

public abstract class ProcessorBase<T> {
    public abstract T transform(Object obj);

    public static <T> List<T> getList() {
        throw new  IllegalStateException("Before use, You have to implement this method");
    }
}
