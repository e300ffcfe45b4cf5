/*
 * Lazily created singleton, built on the first getInstance call, that is itself a FeedbackCallback
 * and holds one more FeedbackCallback in its public listener field, which callers set and read
 * directly.
 */
package com.quadedor.vv.small.feedback;

/**
* FeedbackManager: 持有视频反馈回调的单例
 */
public class FeedbackManager implements FeedbackCallback {

    private static FeedbackManager instance;

    public static FeedbackManager getInstance(){
        if(instance == null){
            synchronized (FeedbackManager.class){
                if(instance == null){
                    instance = new FeedbackManager();
                }
            }
        }
        return instance;
    }

    public FeedbackCallback listener;
}
