// Stand-in for the JPush SDK's JCommonService, the base of the app's PushService: the service the
// push connection binds to. No push server is reachable here, so it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
