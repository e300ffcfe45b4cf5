package login;

/**
 * Where the next login was asked for (the login page reports it).
 */
public final class LoginSource {
    private static String source;

    private LoginSource() {
    }

    public static void setSource(String from) {
        source = from;
    }

    public static String getSource() {
        return source;
    }
}
