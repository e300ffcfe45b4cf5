package functions;

/**
 * Turns one item of a list or map into another value, for instance the id a report lists for it.
 */
public interface EntryConverter<F, T> {
    T convert(F item);
}
