package insertad;

public class InsertAdManager {
}
