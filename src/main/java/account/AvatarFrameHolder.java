package account;

import com.quadedor.vv.baselibrary.account.AvatarFrame;

/**
 * The avatar frame of the uploader last loaded by the works panel.
 */
public final class AvatarFrameHolder {
    public static AvatarFrame avatarFrame;

    private AvatarFrameHolder() {
    }
}
