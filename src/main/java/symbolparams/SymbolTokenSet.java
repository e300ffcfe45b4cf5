package symbolparams;

import java.util.LinkedHashSet;

/**
 * The style tokens of a symbol, in the order they were added.
 */
public class SymbolTokenSet extends LinkedHashSet<String> {
}
