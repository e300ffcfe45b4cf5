package bottomarea;

public class BottomAreaListener {
}
