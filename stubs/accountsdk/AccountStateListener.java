package accountsdk;

/** Stand-in part of the maker's account SDK: the login-state listener type, with no calls of its own. */
public interface AccountStateListener {
}
