package com.vivo.adsdk.common.exception;

/**
 * The host set the ad up in a way it can't be shown (e.g. a video splash in a container without
 * hardware acceleration).
 */
public class AdSetupException extends Exception {
    public AdSetupException(String message) {
        super(message);
    }
}
