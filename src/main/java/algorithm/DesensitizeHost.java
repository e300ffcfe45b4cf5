package algorithm;

/**
 * A desensitizing algorithm: what a rule puts in place of the sensitive text it found.
 */
public interface DesensitizeHost {
    String desensitize(String text);
}
