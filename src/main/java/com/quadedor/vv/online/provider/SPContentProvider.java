package com.quadedor.vv.online.provider;

import android.content.ContentProvider;

/**
 * Empty base type; subclasses supply all ContentProvider behaviour.
 */
public abstract class SPContentProvider extends ContentProvider {
}
