package com.vivo.push;

/**
 * Stand-in for the phone maker's push SDK (com.vivo.push), which no registry serves and whose push
 * service this machine lacks. The listener of a push switch request, told its result code.
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
