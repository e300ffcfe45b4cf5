package app.transcode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Maps a pair of source and target classes to a transcoder. It keeps entries in registration order
 * behind one lock.
 */
public class TranscoderRegistry {
    private final List entries = new ArrayList();

    public synchronized ResourceTranscoder getTranscoder(Class fromClass, Class toClass) {
        // No conversion is needed when the source already is the target type. Example: Bitmap to
        // Object gives the identity transcoder.
        if (toClass.isAssignableFrom(fromClass)) {
            return IdentityTranscoder.getInstance();
        } else {
            Iterator iterator = this.entries.iterator();

            TranscoderRegistry.TranscoderEntry entry;
            // The first entry in registration order wins. Example: an entry from Bitmap to
            // BitmapDrawable handles a request from Bitmap to Drawable. It throws if nothing
            // matches.
            do {
                if (!iterator.hasNext()) {
                    throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass + " to " + toClass);
                }

                entry = (TranscoderRegistry.TranscoderEntry) iterator.next();
            } while (!entry.handles(fromClass, toClass));

            return entry.transcoder;
        }
    }

    public synchronized List getTranscodeClasses(Class fromClass, Class toClass) {
        List result = new ArrayList();
        // Returns every distinct target class a matching entry produces, in registration order,
        // and an empty list when none match.
        if (toClass.isAssignableFrom(fromClass)) {
            result.add(toClass);
            return result;
        } else {
            Iterator iterator = this.entries.iterator();

            while (iterator.hasNext()) {
                TranscoderRegistry.TranscoderEntry entry = (TranscoderRegistry.TranscoderEntry) iterator.next();
                if (entry.handles(fromClass, toClass) && !result.contains(entry.toClass)) {
                    result.add(entry.toClass);
                }
            }

            return result;
        }
    }

    public synchronized void register(Class fromClass, Class toClass, ResourceTranscoder transcoder) {
        this.entries.add(new TranscoderRegistry.TranscoderEntry(fromClass, toClass, transcoder));
    }

    private static final class TranscoderEntry {
        final Class fromClass;
        final Class toClass;
        final ResourceTranscoder transcoder;

        TranscoderEntry(Class fromClass, Class toClass, ResourceTranscoder transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }

        public boolean handles(Class fromClass, Class toClass) {
            // Matches when the entry's source is the same as or a supertype of the requested
            // source, and its output is the requested target or a subtype of it.
            return this.fromClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(this.toClass);
        }
    }
}
