package storage;

public class SpManager {
}
