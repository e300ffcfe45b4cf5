package tips;

public final class ImageSelector {
    private static final ImageSelector INSTANCE = new ImageSelector();

    private ImageSelector() {
    }

    public static ImageSelector getInstance() {
        return INSTANCE;
    }
}
