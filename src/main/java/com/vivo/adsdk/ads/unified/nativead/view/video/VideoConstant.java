package com.vivo.adsdk.ads.unified.nativead.view.video;

public class VideoConstant {

    /**
     * The values are not contiguous; 3 is unused.
     */
    public interface Status {
        int INIT = 1;// 初始
        int PREPARE = 2;// 准备
        int START = 4;// 已开始
        int PAUSE = 5;// 已暂停
        int RESUME = 6;// 已重新播放
        int STOP = 7;// 已停止
        int ERROR = 8;// 已出现不可逆转错误
        int LOADING = 9;
        int COMPLETION = 10;// 播放完成
        int RELEASE = 11;// 已释放

    }

    public enum PlayerType {
        ANDROID, EXO
    }
}
