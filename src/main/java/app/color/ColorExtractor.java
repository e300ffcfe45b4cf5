package app.color;

/**
 * A source of one colour, taken from an image when asked.
 */
public interface ColorExtractor {
    int getColor();
}
