package imageloader;

public class ImageLoaderHolder {
}
