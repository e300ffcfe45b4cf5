package com.quadedor.vv.skin.collection;

import java.util.HashMap;

/**
 * The short-video module's plain keyed store (loaders by key, ad positions by channel, the skin
 * holder's entries): a HashMap under the module's own name.
 */
public class SkinCollection<K, V> extends HashMap<K, V> {
}
