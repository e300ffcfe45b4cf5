package appstore;

public class SecurityCode {
}
