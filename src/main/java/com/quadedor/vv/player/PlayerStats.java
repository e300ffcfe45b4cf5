/*
 * Three public integer counters, each zero on creation, held together.
 */
package com.quadedor.vv.player;

public final class PlayerStats {

    public int countA;

    public int countB;

    public int countC;
}
