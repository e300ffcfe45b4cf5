package account;

public interface AccountManager {
}
