/*
 * Random provider that returns a thread-local source when the SDK level is 24 or higher, or
 * unknown, and otherwise defers to the superclass. The level is read once, by reflection, in a
 * holder class, so the class still loads where android.os.Build is absent.
 */
package allatro;

import app.util.compat.SdkSuppressionHelper;
import app.random.ThreadLocalRandomSource;
import kotlin.random.Random;

import java.lang.reflect.Field;

public class VersionAwareRandom extends SdkSuppressionHelper {
    private final boolean isSdkAtLeast(int level) {
        Integer sdkInt = BuildVersionHolder.sdkInt;
        // A null level, meaning it could not be read, counts as new enough; level 23 fails the
        // check for 24.
        return sdkInt == null || sdkInt >= level;
    }

    @Override
    public Random getRandom() {
        if (isSdkAtLeast(24)) {
            return new ThreadLocalRandomSource();
        }

        return super.getRandom();
    }

    private static final class BuildVersionHolder {
        public static final BuildVersionHolder INSTANCE = new BuildVersionHolder();
        public static final Integer sdkInt;
        static {
            Integer version;
            Class<?> versionClass;
            try {
                versionClass = Class.forName("android.os.Build$VERSION");
                Field sdkIntField = versionClass.getField("SDK_INT");
                Object object = sdkIntField.get(null);

                if (object instanceof Integer) {
                    version = (Integer) object;
                } else {
                    version = null;
                }
            } catch (Throwable exception) {
                version = null;
            }

            // Zero or negative values are also treated as unknown.
            if (version != null && version <= 0) {
                version = null;
            }
            sdkInt = version;
        }
    }
}
