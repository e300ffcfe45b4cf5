package com.vivo.seckeysdk.utils;

/**
 * Stand-in for the phone maker's security key SDK's cipher type (the SDK is not served): the type
 * a cipher lookup hands back. No key service runs on this machine, so no caller gets one, and no
 * member of it is called.
 */
public interface ISecurityKeyCipher {
}
