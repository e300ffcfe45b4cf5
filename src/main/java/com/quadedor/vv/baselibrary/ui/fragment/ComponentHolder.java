/*
 * Holds one BaseFragment2 reference, fixed at construction.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

/**
 * 持有 {@link BaseFragment2} 的引用.
 *
 */
public final class ComponentHolder {

    public ComponentHolder(BaseFragment2 fragment) {
        host = fragment;
    }

    public final BaseFragment2 host;
}
