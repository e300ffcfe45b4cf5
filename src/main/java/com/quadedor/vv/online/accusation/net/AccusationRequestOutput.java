package com.quadedor.vv.online.accusation.net;

import androidx.annotation.Keep;

/**
 * The server's answer to a submitted accusation; a success carries no fields the app reads.
 */
@Keep
public class AccusationRequestOutput {
}
