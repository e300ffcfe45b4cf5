/*
 * Request body for fetching the list of mark options of one type.
 */
package com.quadedor.vv.online.checkmode;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CheckModeMarkInput implements Serializable {
    public int type;

}
