/*
 * Request body for adding a follow; @Keep keeps the class and its field names intact when the code
 * is shrunk.
 */
package com.quadedor.vv.online.interest.network.input;

import androidx.annotation.Keep;

@Keep
public class InterestAddInput {

    public String uploaderId;

    /**
     * for interest source
     */
    public String source;

    public int userType;

    public String ua;

    public String followEntrance;

    public String browserRequestString;


    /**
     * Each constructor sets the uploader id plus either userType or source. The other fields stay
     * null or zero until they are assigned directly.
     */
    public InterestAddInput(String uploaderId, int userType) {
        this.uploaderId = uploaderId;
        this.userType = userType;
    }

    public InterestAddInput(String uploaderId, String source) {
        this.uploaderId = uploaderId;
        this.source = source;
    }
}
