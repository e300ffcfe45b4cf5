/*
 * Request listener: loadSuccess receives a GameItem list, and loadFail receives a String.
 */
package com.vivo.magazine.service_module.game;

import java.util.ArrayList;

public interface SoldeNixAdManager$ISoldeNixRequestCallback {
    void loadFail(String str);

    void loadSuccess(ArrayList<GameItem> arrayList);
}
