/*
 * An empty event class whose type alone carries its meaning.
 */
package slide;

public class SlideStateSingleTapEvent {
}
