package adcheck;

public final class AdChecker {
    private static final AdChecker INSTANCE = new AdChecker();

    private AdChecker() {
    }

    public static AdChecker getInstance() {
        return INSTANCE;
    }
}
