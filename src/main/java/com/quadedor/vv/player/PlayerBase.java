/*
 * Empty abstract base type that declares no members of its own.
 */
package com.quadedor.vv.player;

public abstract class PlayerBase {
}
