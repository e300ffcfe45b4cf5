package fragmentation;

/**
 * Stand-in for the Fragmentation library's support-fragment type (minified here; the library is not
 * served): the common type of the support fragments (rh.ISupportFragment, kh.ISupportFragment) that
 * an activity's FragmentDelegate loads, starts and finds.
 */
public interface CurrentFragment {
}
