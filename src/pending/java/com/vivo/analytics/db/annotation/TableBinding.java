/*
 * Binds a type to a TableHandler class read at runtime; the bounded Class type rejects any other
 * class at compile time.
 */
package com.vivo.analytics.db.annotation;

import com.vivo.analytics.db.TableHandler;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface TableBinding {
    Class<? extends TableHandler> value();
}
