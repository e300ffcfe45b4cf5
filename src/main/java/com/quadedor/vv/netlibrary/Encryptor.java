/*
 * Turns one input string into another; NetConfig holds the installed instance.
 */
package com.quadedor.vv.netlibrary;

public interface Encryptor {

    String getEncrypt(String originText);
}
