package event;

/**
 * Posted to send the user to the recommend channel.
 */
public class SwitchChannelEvent {
}
