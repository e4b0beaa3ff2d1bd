/*
 * Holds process-wide static values: source, channel, a token that starts empty, and an enabled
 * flag set true when the class loads.
 */
package app.util2;

public class AppState {
    public static String source;
    public static String channel;
    public static String token = "";
    public static boolean enabled;

    static {
        enabled = true;
    }

    public static String getToken() {
        return token;
    }


    public static void setToken(String t) {
        token = t;
    }
}
