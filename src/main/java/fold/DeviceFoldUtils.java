package fold;

public class DeviceFoldUtils {
}
