package symbolparams;

/**
 * Base of a symbol's settings: holds its token set, which is never null.
 */
public class SymbolParamsBase {
    protected final SymbolTokenSet tokenSet;

    public SymbolParamsBase(SymbolTokenSet tokenSet) {
        this.tokenSet = tokenSet;
    }
}
