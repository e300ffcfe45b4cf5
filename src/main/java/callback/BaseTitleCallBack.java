package callback;

/**
 * The base of the toolbar title callbacks (VToolBarTitleCallBack).
 */
public interface BaseTitleCallBack {
}
