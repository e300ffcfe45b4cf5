package rcmd;

public final class UserRcmdManager {
    private static final UserRcmdManager INSTANCE = new UserRcmdManager();

    private UserRcmdManager() {
    }

    public static UserRcmdManager getInstance() {
        return INSTANCE;
    }
}
