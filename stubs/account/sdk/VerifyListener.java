package account.sdk;

/** Stand-in part of the maker's account SDK: told a password check's result as JSON. */
public interface VerifyListener {
    void onVerifyResult(String json);
}
