/*
 * A one-method callback; RecyclerViewScrollAdapter uses its result to decide whether to intercept
 * touches.
 */
package com.torviria.widget.scrollbar;

public interface TouchInterceptor {
	boolean test(Object event);
}
