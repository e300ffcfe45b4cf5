/*
 * Pairs an integer code with a text label; only the label is exposed.
 */
package app.ads3;

public class AdError2 {
    private int code;
    private String label;

    public AdError2(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
