package com.quadedor.vv.online.event;

/**
 * Posted when the user's profile (name, avatar) changes.
 */
public class PersonInfoChangedEvent {
}
