/*
 * Wraps one token string, stored as given in a public field.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 token 字段。
 */
public final class TokenEvent {
    public String token;

    public TokenEvent(String token) {
        this.token = token;
    }
}
