/*
 * Marker type with no methods, used as the value type of DataLoaderRegistry.
 */
package com.quadedor.vv.aggregation.dataloader;

public interface DataLoader {
}
