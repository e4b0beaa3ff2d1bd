/*
 * Compile-time constants for an embedded SDK module: its package name, a release build type with
 * debug off, version, revision and artifact strings, and a key name.
 */
package sdkinfo;

public final class SdkConfig {
  public static final String PACKAGE_NAME = "com.alipay.sdk";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String UTDID_KEY = "utdidSec";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "15.7.6";

  public static final String BUILD_REVISION = "ec70d72-clean";

  public static final String SDK_VERSION = "15.7.6";

  public static final String SDK_ARTIFACT = "h.a.3.7.6";
}
