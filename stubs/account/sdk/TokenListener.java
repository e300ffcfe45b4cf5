package account.sdk;

/** Stand-in part of the maker's account SDK: told the account's token change as JSON. */
public interface TokenListener {
    void onToken(String json);
}
