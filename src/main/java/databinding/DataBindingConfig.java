/*
 * Compile-time build constants for the data binding adapters module: package name, release build
 * type, debug off and version.
 */
package databinding;

public final class DataBindingConfig {
  public static final String PACKAGE_NAME = "com.android.databinding.library.baseAdapters";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
