package com.vivo.push.model;

/**
 * Stand-in for the phone maker's push SDK (com.vivo.push), which no registry serves and whose push
 * service this machine lacks. What the app answers when a notification message arrives.
 */
public class NotifyArriveCallbackByUser {
}
