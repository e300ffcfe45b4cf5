package com.quadedor.vv.skin.collection;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A map its holders share across threads (registries of loaders, positions, skins).
 */
public class SkinCollection<K, V> extends ConcurrentHashMap<K, V> {
}
