/*
 * Request body that names, by its sequence id, the accusation whose state is queried.
 */
package com.quadedor.vv.online.accusation.net;

import androidx.annotation.Keep;

@Keep
public class AccusationStateQueryInput {

    public String sequenceId;

    public AccusationStateQueryInput(String sequenceId) {
        this.sequenceId = sequenceId;
    }
}
