package lifecycle;

public final class ActivityChecker {
    private static final ActivityChecker INSTANCE = new ActivityChecker();

    private ActivityChecker() {
    }

    public static ActivityChecker getInstance() {
        return INSTANCE;
    }
}
