/*
 * Maps a share target, given as a package name and an activity name, to an integer platform code.
 * Both static methods test the same four exact package-and-activity pairs but return different
 * code sets.
 */
package web.share;

/**
 * 分享类型类
 */
public abstract class ShareTargetTypes {
    /**
     * 获取分享的平台类型
     * WeChatFriend(1),
     * WeChatMoment(2),
     * EasyShare(4),
     * WeiBo(5),
     * Other(6);
     */
    public static int getShareType(String targetPackage, String targetActivity) {
        // Any other pair falls through to 6, including a known package with another activity or
        // null arguments. equals is called on the constant, so nulls never throw.
        int shareType = 6;
        if ("com.tencent.mm".equals(targetPackage) && "com.tencent.mm.ui.tools.ShareImgUI".equals(targetActivity)) {
            //微信好友
            shareType = 1;
        } else if ("com.tencent.mm".equals(targetPackage) && "com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(targetActivity)) {
            //微信朋友圈
            shareType = 2;
        } else if ("com.vivo.easyshare".equals(targetPackage) && "com.vivo.easyshare.activity.ShareFileActivity".equals(targetActivity)) {
            //EasyShare 分享
            shareType = 4;
        } else if ("com.sina.weibo".equals(targetPackage) && "com.sina.weibo.composerinde.ComposerDispatchActivity".equals(targetActivity)) {
            //微博分享
            shareType = 5;
        }
        return shareType;
    }

    /**
     * 严格――获取分享的平台类型
     * WeChatFriendStrict(6),
     * WeChatMomentStrict(7),
     * EasyShareStrict(9),
     * WeiBoStrict(10),
     * OtherStrict(-1);
     */
    public static int getShareTypeStrict(String targetPackage, String targetActivity) {
        // Unmatched pairs give -1 here. The two code sets overlap at 6, which means Other in
        // getShareType but the WeChat friend target here, so a stored code only makes sense
        // together with the method that produced it.
        int shareType = -1;
        if ("com.tencent.mm".equals(targetPackage) && "com.tencent.mm.ui.tools.ShareImgUI".equals(targetActivity)) {
            //微信好友
            shareType = 6;
        } else if ("com.tencent.mm".equals(targetPackage) && "com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(targetActivity)) {
            //微信朋友圈
            shareType = 7;
        } else if ("com.vivo.easyshare".equals(targetPackage) && "com.vivo.easyshare.activity.ShareFileActivity".equals(targetActivity)) {
            //EasyShare 分享
            shareType = 9;
        } else if ("com.sina.weibo".equals(targetPackage) && "com.sina.weibo.composerinde.ComposerDispatchActivity".equals(targetActivity)) {
            //微博分享
            shareType = 10;
        }
        return shareType;
    }

}
