/*
 * Reads config.properties from the app assets each time an instance is built and turns two 0/1
 * switches into static booleans shared by the whole process. Only the exact value 1 sets a flag to
 * true. Any other value, a missing key or an unreadable file leaves the flag unchanged, so a later
 * load never turns a flag back off.
 */
package app.context;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.util.CommonUtil;

public class ConfigLoader
{
	public static boolean nonSupportCard;
	public static boolean orderConfirmEnabled;
	public Context context;

	public ConfigLoader(Context context) {
		this.context = context;
		loadConfig("config.properties");
	}

	public void loadConfig(String config) {
		Properties p = new Properties();
		try {
			InputStream in = this.context.getAssets().open(config);
			try {
				p.load(in);
			} finally {
				in.close();
			}
			String noSupport = p.getProperty("NonsupportCard", "0");
			if (CommonUtil.isNotBlank(noSupport)) {
				if (noSupport.equals("1")) {
					nonSupportCard = true;
				}
			}
			String orderConfirmInfo = p.getProperty("orderConfirmInfo", "0");
			if (CommonUtil.isNotBlank(orderConfirmInfo)) {
				if (orderConfirmInfo.equals("1")) {
					orderConfirmEnabled = true;
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
