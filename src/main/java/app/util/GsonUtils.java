/*
 * Parses and writes JSON with one shared Gson instance, and looks up a single field with org.json.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {
    public static final Gson gson = new Gson();
    /**
     * Returns null when the text is not a JSON object or lacks the key; parse errors are only
     * printed.
     */
    public static String getJsonString(String jsonString, String name) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            if (obj.has(name)) {
                String string = obj.getString(name);
                return string;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty input yields a new instance from the no-argument constructor. Any failure shows a
     * centred toast and returns null.
     */
    public static <T> T jsonToBean(String jsonString, Class<T> cls){
        try {
            if (TextUtils.isEmpty(jsonString)) {
                return cls.newInstance();
            }
            return gson.fromJson(jsonString,cls);
        } catch (Exception e){
            e.printStackTrace();
            ToastUtils.showCenterToast("数据结构错误");
            return null;
        }
    }

    /**
     * Gson parse errors are not caught here and reach the caller.
     */
    public static <T> T jsonToType(String jsonString, Type type){
        if (TextUtils.isEmpty(jsonString)) return null;
        return gson.fromJson(jsonString,type);
    }

    public static String toJson(Object object){
        return gson.toJson(object);
    }
}
