package app.user;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.UserData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

import app.constant.AppConfig;
import app.context.AppPrefs;

/**
 * The user's session: the session id the back end gave at login, the user, and the chosen city
 * and cinema. What outlives a restart is kept in AppPrefs and read back here.
 */
public class Session {
    /** AppPrefs key of the session id. */
    public static final String KEY_SESSION = "USER_SESSION";

    public final AppPrefs settings;
    public UserData userData;
    public City city;
    public CinemaData cinema;
    /** The app's version name. */
    public String version = "";
    public String deviceId = "";
    /** The statistics channel from the manifest's BaiduMobAd_CHANNEL. */
    public String channel = "";
    /** The client's group and source, from AppConfig.appIdFile in the assets. */
    public String group = "";
    public String source = "";

    public Session(Context context, AppPrefs settings) {
        this.settings = settings;
        userData = settings.getUserData();
        city = settings.getCity();
        cinema = settings.getCinema();
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("BaiduMobAd_CHANNEL") != null) {
                channel = String.valueOf(info.metaData.get("BaiduMobAd_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(AppConfig.appIdFile)) {
            properties.load(in);
            group = properties.getProperty("group", "");
            source = properties.getProperty("source", "");
        } catch (IOException e) {
            // Without the file, group and source stay empty.
        }
    }

    public String getSessionId() {
        String sessionId = settings.getValue(KEY_SESSION);
        return sessionId == null ? "" : sessionId;
    }

    public void setSessionId(String sessionId) {
        settings.putValue(KEY_SESSION, sessionId);
    }

    /** The session id: a user with one is logged in. */
    public String getToken() {
        return getSessionId();
    }

    /** AppContext keeps the session id under the login name (updateUser, clearUserData). */
    public String getLoginName() {
        return getSessionId();
    }

    public void setLoginName(String loginName) {
        setSessionId(loginName);
    }

    public String getUserId() {
        return userData == null || userData.user_id == null ? "" : userData.user_id;
    }

    public String createDeviceId(Context context) {
        return UUID.randomUUID().toString();
    }
}
