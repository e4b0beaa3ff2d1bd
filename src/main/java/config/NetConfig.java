package config;

/**
 * Net Configuration.
 *
 */
public class NetConfig {

    // ========================================
    // Common String
    public static final String ENABLED_VALUE = "1";


    // ========================================
    // Common Value.
    public static final int TIMEOUT_MS = 1000 * 60 * 5;

}
