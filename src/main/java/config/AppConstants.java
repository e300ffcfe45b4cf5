/*
 * Holds a version string and a random key from 17 to 27.
 */
package config;

import java.util.Random;

public abstract class AppConstants {
    public final static String VERSION = String.valueOf(1);
    public final static int RANDOM_KEY = new Random().nextInt(11) + 17;
}
