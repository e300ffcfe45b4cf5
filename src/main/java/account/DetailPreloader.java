package account;

public final class DetailPreloader {
    private static final DetailPreloader INSTANCE = new DetailPreloader();

    private DetailPreloader() {
    }

    public static DetailPreloader getInstance() {
        return INSTANCE;
    }
}
