package bottomarea;

public class BottomAreaManager {
}
