/*
 * Builds a player object by reflection from the class name registered for a player type. The name
 * is loaded with Class.forName, its public no-argument constructor is fetched and invoked, and
 * createInternalPlayer keeps the result only if it is a BaseInternalPlayer. Each step prints the
 * stack trace of any exception it catches and returns null instead of throwing.
 */
package app.player;

import com.kk.taurus.playerbase.player.BaseInternalPlayer;

import java.lang.reflect.Constructor;

/**
 * Reflection utility.
 */
public class ReflectionUtil {

    public static Constructor getNoArgConstructor(Class clz) {
        Constructor constructor = null;
        try {
            // getConstructor finds only a public no-argument constructor; a class without one ends
            // here with null.
            constructor = clz.getConstructor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return constructor;
    }

    public static Object createPlayer(int playerType) {
        Object internalPlayer = null;
        try {
            // For an unregistered type getPlayerConfig returns null, and the resulting
            // NullPointerException is caught below, so the result is null.
            Class clazz = loadClass(PlayerFactoryRegistry.getPlayerConfig(playerType).getClassName());
            if (clazz != null) {
                Constructor constructor = getNoArgConstructor(clazz);
                if (constructor != null) {
                    internalPlayer = constructor.newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return internalPlayer;
    }

    public static Class loadClass(String className) {
        Class c = null;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return c;
    }

    public static BaseInternalPlayer createInternalPlayer(int playerType) {
        BaseInternalPlayer internalPlayer = null;
        try {
            Object object = createPlayer(playerType);
            // instanceof is false for null, so every failure above also ends in a null result.
            if (object instanceof BaseInternalPlayer) {
                internalPlayer = (BaseInternalPlayer) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return internalPlayer;
    }
}
