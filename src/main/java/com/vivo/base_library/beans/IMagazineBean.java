/*
 * Declares no methods; GeneralOperationResponse and its nested types implement it as a shared
 * marker type.
 */
package com.vivo.base_library.beans;

public interface IMagazineBean {
}
