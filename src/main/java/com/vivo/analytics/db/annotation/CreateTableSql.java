/*
 * Runtime-retained method marker carrying a CREATE TABLE statement in createSQL, which defaults to
 * an empty string.
 */
package com.vivo.analytics.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CreateTableSql {
    String createSQL() default "";
}
