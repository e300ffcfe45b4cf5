package com.quadedor.vv.baselibrary.event;

/**
 * Posted when the "more" popup of the video pages is to be hidden.
 */
public class HideMorePopupEvent {
}
