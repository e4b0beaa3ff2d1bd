package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

/**
 * One SharedPreferences file whose string values are kept AES encrypted (hex), with the file name
 * as key and IV. Lists go to a file of their own, one entry per index.
 */
public class PrefsStore {

    private final Context context;
    private final String name;
    private final SharedPreferences prefs;

    public PrefsStore(Context context, String name) {
        this.context = context;
        this.name = name;
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public void putEncrypted(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        prefs.edit().putString(key, AesUtil.encryptToHex(value, name, name)).commit();
    }

    /**
     * The decrypted value, or "" when the key is absent.
     */
    public String getString(String key) {
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        return AesUtil.decryptHex(stored, name, name);
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    /**
     * Replaces the list file named key with the items, stored under their index.
     */
    public void putList(String key, List<String> items) {
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().clear();
        for (int i = 0; i < items.size(); i++) {
            editor.putString(String.valueOf(i), items.get(i));
        }
        editor.commit();
    }

    public Map<String, ?> getAll(String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getAll();
    }
}
