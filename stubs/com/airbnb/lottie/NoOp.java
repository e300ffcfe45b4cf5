package com.airbnb.lottie;

/**
 * Stand-in for an obfuscated helper that the first commit's code calls but that the served lottie
 * does not hold: its one called member takes the object handed to it and does nothing with it.
 */
public final class NoOp {

    private NoOp() {
    }

    public static void ignore(Object obj) {
    }
}
