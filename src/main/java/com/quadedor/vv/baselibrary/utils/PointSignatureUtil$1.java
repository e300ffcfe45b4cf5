/*
 * A fixed two-entry string map: the constructor puts key "1" and key "2", each mapped to a
 * constant string, so every new instance starts with the same contents.
 */
package com.quadedor.vv.baselibrary.utils;

import java.util.HashMap;

class PointSignatureUtil$1 extends HashMap<String, String> {
    private static final long serialVersionUID = 1;

    PointSignatureUtil$1() {
        this.put("1", "acme");
        this.put("2", "R7cF8SoztcIzrECAIiz%2F0buRl2GGnQF4QJwyuINtTLWSIjNI9TsfuvNQTxiq%2BP0yAVt1ZRSyy5AsSfeNGwoa6AmPkwxjpni6quiOuuID1wZbrrj2PvG9%2B069AZLTu%2Fyr0luWfhhKDPGtYpuk4xBZrHvsbVvgjHGwqY6zIQFFGy6lNVfTvKV%2BMqOVHM8X6Qiphp2ckuQfZd5oqXcQSpUwEC8GnzKSv2XA7QfOG4kdVwxu9WNAUas0fky1Cq%2F%2Bj%2BttR6TRzWwBFMQZEX02LTQn6YyB6LyftWv%2F0YPlU6Hh38scNSTeTaOW1j8vMxdGB6bWg1fZNIq3T7t%2FU3W%2FQyz");
    }
}
