package com.quadedor.vv.small.eventbus;

/**
 * Posted when the uploader page opens from the feed; the feed reports the action on its current video.
 */
public class SdkUploaderDetailEvent {
}
