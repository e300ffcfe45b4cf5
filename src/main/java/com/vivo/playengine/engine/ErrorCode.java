package com.vivo.playengine.engine;

/**
 * The play engines' error codes; an engine implements it to name them unqualified.
 */
public interface ErrorCode {
}
