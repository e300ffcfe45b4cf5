/*
 * Marker interface with no methods; DetailExportManager implements it.
 */
package com.quadedor.vv.small.detail.export.manager;

public interface ExportManagerListener {
}
