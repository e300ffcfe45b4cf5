package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

/**
 * One network step of a play (HTTP, DNS or TCP open) in the player's report; the report lists
 * them under "Network_Info_".
 */
@Keep
public class PlayerSdkNetworkBean {
}
