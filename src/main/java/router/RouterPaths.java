package router;

public class RouterPaths {
}
