/*
 * Receives raw-typed aggregations with a corrected query, or a signal that nothing was found.
 */
package com.quadedor.vv.search.net;

import java.util.List;

public interface SearchDataCallback {
    void onSuccess(List aggregations, String queryCorrect);

    void onEmpty();
}
