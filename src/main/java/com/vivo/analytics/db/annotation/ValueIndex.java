/*
 * Tags a method parameter with an integer index kept at runtime; when value is omitted, it reads
 * as -1.
 */
package com.vivo.analytics.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueIndex {
    int value() default -1;
}
