/*
 * Holds fixed build metadata as public static final constants; each is a compile-time constant, so
 * callers compile with the value inlined.
 */
package app.info;

public final class AppInfo {

    /**
     * 调试开关。
     */
    public static final boolean DEBUG = false;

    /**
     * 包名。
     */
    public static final String PACKAGE_NAME = "com.examplecinema";

    /**
     * 编译类型。
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 版本号。
     */
    public static final int VERSION_CODE = 179;

    /**
     * 版本名称。
     */
    public static final String VERSION_NAME = "7.8.8";

}
