/*
 * Deprecated declarations only: the constructor and every static method throw
 * RuntimeException("Stub!") as soon as they are called, so none of them does any work. The static
 * fields are never assigned here beyond classCache's null initializer.
 */
package reflect;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

@Deprecated
public class ReflectCache {
    public static Hashtable classCache = null;
    public static boolean cacheInitialized;
    public static Constructor constructor;
    public static boolean fallbackEnabled;

    public ReflectCache() {
        throw new RuntimeException("Stub!");
    }

    public static ReflectHandle forClass(Class clazz) {
        throw new RuntimeException("Stub!");
    }

    public static ReflectHandle forName(String methodName) {
        throw new RuntimeException("Stub!");
    }

    public static String[] listNames() {
        throw new RuntimeException("Stub!");
    }

    public static ReflectHandle findByName(String methodName) {
        throw new RuntimeException("Stub!");
    }

    /**
     * The checked exceptions are declared, but the unchecked RuntimeException is thrown first;
     * callers still have to catch or declare them.
     */
    public static void initByName(String methodName) throws LinkageError, ExceptionInInitializerError, NoSuchMethodException, SecurityException, ClassNotFoundException {
        throw new RuntimeException("Stub!");
    }

    public static void checkMethods(Class clazz) throws LinkageError, ExceptionInInitializerError, NoSuchMethodException, SecurityException {
        throw new RuntimeException("Stub!");
    }
}
