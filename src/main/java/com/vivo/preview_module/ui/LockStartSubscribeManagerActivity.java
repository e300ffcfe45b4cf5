/*
 * Subscription manager screen that reuses SubscribeManagerActivity unchanged, adding nothing.
 */
package com.vivo.preview_module.ui;

public class LockStartSubscribeManagerActivity extends SubscribeManagerActivity{
}
