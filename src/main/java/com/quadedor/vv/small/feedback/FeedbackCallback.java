package com.quadedor.vv.small.feedback;

/**
* FeedbackCallback: 视频反馈回调
 */
public interface FeedbackCallback{

}
