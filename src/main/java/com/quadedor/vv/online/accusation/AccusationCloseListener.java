package com.quadedor.vv.online.accusation;

/**
 * Lets the accusation pages close the dialog that holds them.
 */
public interface AccusationCloseListener {
    void onCloseDialog();
}
