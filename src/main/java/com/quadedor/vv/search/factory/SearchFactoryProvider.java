/*
 * Returns VideoSearchFactory while NetGlobalState reports disabled, otherwise
 * DefaultSearchFactory; each is a lazy singleton.
 */
package com.quadedor.vv.search.factory;

import com.quadedor.vv.netlibrary.internal.NetGlobalState;

public abstract class SearchFactoryProvider {

    public static SearchFactory getFactory() {
        return NetGlobalState.getInstance().isDisabled() ?
                VideoSearchFactory.getInstance2() :
                DefaultSearchFactory.getInstance();
    }
}
