/*
 * Abstract type with no fields or methods; its subclasses inherit nothing from it.
 */
package com.quadedor.vv.export.account;

public abstract class AccountBase {
}
