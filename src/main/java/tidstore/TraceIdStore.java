package tidstore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Trace ids handed back by a payment result, kept by key in their own preferences file.
 */
public class TraceIdStore {

    private static TraceIdStore instance;

    private final SharedPreferences prefs;

    private TraceIdStore(Context context) {
        prefs = context.getSharedPreferences("trace_id_store", Context.MODE_PRIVATE);
    }

    public static synchronized TraceIdStore getInstance(Context context) {
        if (instance == null) {
            instance = new TraceIdStore(context);
        }
        return instance;
    }

    public void save(String key, String tid) {
        prefs.edit().putString(key, tid).commit();
    }
}
