package uploader;

public class UploaderFragmentManager {
}
