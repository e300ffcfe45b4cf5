/*
 * A checked exception with the standard message and cause constructors, also typed as
 * IMagazineBean; it adds no state or behavior of its own.
 */
package com.vivo.base_library.common;

import com.vivo.base_library.beans.IMagazineBean;

public final class MagazineReThrowException extends Exception implements IMagazineBean {

    public MagazineReThrowException() {
        super();
    }

    public MagazineReThrowException(String message) {
        super(message);
    }

    public MagazineReThrowException(String message, Throwable cause) {
        super(message, cause);
    }

}
