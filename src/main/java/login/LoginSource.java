package login;

public class LoginSource {
}
