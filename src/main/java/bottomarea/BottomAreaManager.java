package bottomarea;

public final class BottomAreaManager {
    private static final BottomAreaManager INSTANCE = new BottomAreaManager();

    private BottomAreaManager() {
    }

    public static BottomAreaManager getInstance() {
        return INSTANCE;
    }
}
