/*
 * Abstract base type with no members, extended by each presenter class.
 */
package com.quadedor.vv.ad.presenter;

public abstract class BasePresenter {
}
