package multiwindow;

public class MultiWindowManager {
}
