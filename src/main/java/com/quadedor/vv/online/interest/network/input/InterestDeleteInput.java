package com.quadedor.vv.online.interest.network.input;

import androidx.annotation.Keep;

/**
 * The unfollow request: the same fields as a follow request, sent to the unsubscribe endpoint.
 */
@Keep
public class InterestDeleteInput extends InterestAddInput {

    public InterestDeleteInput(String uploaderId, String source) {
        super(uploaderId, source);
    }
}
