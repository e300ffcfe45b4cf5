/*
 * Update descriptor for methods with table, where clause, id column and value strings, each empty
 * when omitted, readable at runtime.
 */
package com.vivo.analytics.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface UpdateQuery {
    String idColumnName() default "";

    String tableName() default "";

    String value() default "";

    String whereClause() default "";
}
