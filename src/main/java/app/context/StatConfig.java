/*
 * Loads the mtj_stat.properties asset into a map from each property value back to its name.
 */
package app.context;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import app.util2.DebugLog;

public class StatConfig {
	public HashMap<String, String> valueKeyMap = new HashMap<String, String>();

	public StatConfig(Context context) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open("mtj_stat.properties");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			// value -> key
			for (Enumeration<?> keys = properties.propertyNames(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				String value = properties.getProperty(key);

				valueKeyMap.put(value, key);
				DebugLog.logError("百度统计MtjStatConfig", key + "=" + value);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
