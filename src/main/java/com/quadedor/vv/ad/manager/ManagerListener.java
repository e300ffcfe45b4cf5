/*
 * Empty interface, implemented by AdManager and used as the type of its listener.
 */
package com.quadedor.vv.ad.manager;

public interface ManagerListener {
}
