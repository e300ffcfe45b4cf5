package ipc;

/**
 * The second-level commands ("cmd" in the Bundle) the magazine service's ad request sends over
 * IpcService to the preview's ad receiver.
 */
public interface IIpcReceiverConstant {

    interface IpcSecondCmd {
        // an ad request's answer: "code" 0 with "ad_info", or 1 with "msg"
        int LOAD_AD_INFO = 1;
        // an ad's video has been downloaded: "adId" and "adVideoPath"
        int AD_VIDEO_LOADED = 2;
    }
}
