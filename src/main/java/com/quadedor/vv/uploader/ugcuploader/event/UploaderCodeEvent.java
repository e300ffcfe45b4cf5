/*
 * Event object carrying an integer code; its flag field starts at 1.
 */
package com.quadedor.vv.uploader.ugcuploader.event;

public final class UploaderCodeEvent {

    public int flag = 1;

    public int code;

    public UploaderCodeEvent(int code) {
        this.code = code;
    }
}
