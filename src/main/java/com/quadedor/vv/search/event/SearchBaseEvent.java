/*
 * Abstract class with no members; it adds no state or behaviour.
 */
package com.quadedor.vv.search.event;

public abstract class SearchBaseEvent {
}
