package com.airbnb.lottie;

/**
 * Stand-in for an obfuscated helper (com.airbnb.lottie.p_2) that the first commit's code calls but
 * that the served lottie does not hold: its one called member takes the object handed to it and
 * does nothing with it.
 */
public final class p_2 {

    private p_2() {
    }

    public static void a(Object obj) {
    }
}
