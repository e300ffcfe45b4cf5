package com.vivo.popcorn.io;

import androidx.annotation.Keep;

/**
 * What a DataSource opens: at least the address it reads from.
 */
@Keep
public interface DataSpec {
    String url();
}
