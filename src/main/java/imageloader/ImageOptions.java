package imageloader;

public class ImageOptions {
}
