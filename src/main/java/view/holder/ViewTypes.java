package view.holder;

/**
 * View type codes; fields are non-final, so they can be reassigned at runtime.
 */
public abstract class ViewTypes {
    public static int TYPE_CARD = 101;
    public static int TYPE_TITLE = 102;
}
