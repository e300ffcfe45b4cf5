package account;

/**
 * The avatar frame of the uploader last loaded by the works panel.
 */
public final class AvatarFrameHolder {
    public static String avatarFrame;

    private AvatarFrameHolder() {
    }
}
