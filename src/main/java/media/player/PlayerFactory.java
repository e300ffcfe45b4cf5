/*
 * Instantiates player classes by id. It looks up a ClassInfo in PlayerRegistry, loads the class by
 * name, and invokes its public no-argument constructor by reflection. Each failure is printed and
 * turned into a null result rather than thrown. createInternalPlayer narrows the result to
 * BaseInternalPlayer and returns null for anything else.
 */
package media.player;

import app.model.ClassInfo;

import com.kk.taurus.playerbase.player.BaseInternalPlayer;

import java.lang.reflect.Constructor;

public abstract class PlayerFactory {
    private static Constructor getNoArgConstructor(Class clazz) {
        Constructor constructor = null;
        try {
            // getConstructor() finds only a public constructor with no parameters; otherwise the
            // exception is printed and null is returned.
            constructor = clazz.getConstructor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return constructor;
    }

    public static Object createPlayer(int id) {
        Object object = null;
        try {
            // An unregistered id yields null here, and the call on it throws inside the try, so
            // the method returns null.
            ClassInfo classInfo = PlayerRegistry.getPlayerInfo(id);
            Class clazz = loadClass(classInfo.getClassPath());
            if (clazz != null) {
                Constructor constructor = getNoArgConstructor(clazz);
                if (constructor != null) {
                    object = constructor.newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    private static Class loadClass(String classPath) {
        Class clazz = null;
        try {
            // Class.forName also initializes the class, so its static initializers run at this
            // point.
            clazz = Class.forName(classPath);
        } catch (ClassNotFoundException classNotFoundException) {
            classNotFoundException.printStackTrace();
        }
        return clazz;
    }

    public static BaseInternalPlayer createInternalPlayer(int id) {
        BaseInternalPlayer baseInternalPlayer = null;
        try {
            Object object = PlayerFactory.createPlayer(id);
            // instanceof is false for null, so both a failed creation and an object of another
            // type give null.
            if (object instanceof BaseInternalPlayer) {
                baseInternalPlayer = (BaseInternalPlayer) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseInternalPlayer;
    }
}
