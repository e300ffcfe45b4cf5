package s6;

/**
 * What a light (first, smaller) page load leaves for the complete load that follows it: the page
 * number to load again in full.
 */
public class LightPreLoadInfo {
    public int pageNum;
}
