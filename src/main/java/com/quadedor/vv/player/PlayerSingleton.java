/*
 * Eagerly created singleton with no state; getInstance always returns that one instance.
 */
package com.quadedor.vv.player;

public final class PlayerSingleton {

    private static final PlayerSingleton instance = new PlayerSingleton();

    private PlayerSingleton() {
    }

    public static PlayerSingleton getInstance() {
        return instance;
    }
}
