/*
 * Stand-in for the phone maker's analytics SDK interface library (com.vivo.vcode.interf), which the
 * first commit lacks wholly: the type under which the SDK holds the app's tracker configuration.
 * Its callers call nothing through this type.
 */
package com.vivo.vcode.interf;

public interface ITrackerConfig {
}
