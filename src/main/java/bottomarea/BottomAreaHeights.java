package bottomarea;

public class BottomAreaHeights {
}
