/*
 * Names the table a method acts on; tableName has no default, so each use must supply it.
 */
package com.vivo.analytics.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TableOperation {
    String tableName();
}
