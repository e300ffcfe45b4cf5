package pager;

public final class PlayerPreparer {
    private static final PlayerPreparer INSTANCE = new PlayerPreparer();

    private PlayerPreparer() {
    }

    public static PlayerPreparer getInstance() {
        return INSTANCE;
    }
}
