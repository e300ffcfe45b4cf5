/*
 * Empty interface: it carries a type but declares no callbacks.
 */
package com.vivo.base_library.business.photoview;

public interface ViewLayoutListener {
}
