/*
 * Runtime-readable method marker naming a table and where clause for a delete; both default to
 * empty strings.
 */
package com.vivo.analytics.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DeleteQuery {
    String tableName() default "";

    String whereClause() default "";
}
