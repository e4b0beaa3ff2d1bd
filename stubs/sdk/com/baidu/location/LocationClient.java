// Stand-in for the Baidu location SDK's LocationClient. This machine has no location device: the
// position comes from the system property stub.location, "lat,lng,city,address" (read at each
// fix). Unset or malformed, every fix is null, as on a device that can't locate. After start()
// the registered listeners get a fix on the main thread, then another every scan span (and one
// for each accepted requestLocation) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    static final String LOCATION_PROPERTY = "stub.location";
    /** requestLocation answers: accepted, client not started, asked again too soon. */
    private static final int REQUEST_ACCEPTED = 0;
    private static final int REQUEST_NOT_STARTED = 1;
    private static final int REQUEST_TOO_SOON = 6;
    private static final long MIN_REQUEST_INTERVAL_MS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private long lastRequestTime;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            report();
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final Runnable locateOnce = new Runnable() {
        @Override
        public void run() {
            if (started) {
                report();
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(locate);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(locate);
        mainHandler.removeCallbacks(locateOnce);
    }

    /** Asks for one more fix now. */
    public int requestLocation() {
        if (!started) {
            return REQUEST_NOT_STARTED;
        }
        long now = SystemClock.uptimeMillis();
        if (lastRequestTime != 0 && now - lastRequestTime < MIN_REQUEST_INTERVAL_MS) {
            return REQUEST_TOO_SOON;
        }
        lastRequestTime = now;
        mainHandler.post(locateOnce);
        return REQUEST_ACCEPTED;
    }

    private void report() {
        BDLocation fix = readFix(System.getProperty(LOCATION_PROPERTY), option.isNeedAddress);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }

    /** Null when the setting is missing or its latitude or longitude isn't a number. */
    static BDLocation readFix(String setting, boolean withAddress) {
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",", 4);
        if (parts.length < 2) {
            return null;
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        String city = withAddress && parts.length > 2 ? parts[2].trim() : null;
        String address = withAddress && parts.length > 3 ? parts[3].trim() : null;
        return new BDLocation(latitude, longitude, city, address, BDLocation.TypeNetWorkLocation);
    }
}
