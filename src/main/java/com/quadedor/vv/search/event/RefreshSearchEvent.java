/*
 * Empty event class with no fields; only its type carries meaning.
 */
package com.quadedor.vv.search.event;

public final class RefreshSearchEvent {

}
