/*
 * Supplies the item data that ExposeManager records when its view becomes visible.
 */
package com.vivo.expose.model;

public interface ExposeDataProvider {
    ExposeAppData getExposeAppData();
}
