/*
 * Application subclass that, in the main process only, initializes AppContext and tracks whether
 * any activity is visible. The lifecycle callbacks keep activityCount of started activities. The
 * static foreground flag turns true when the count leaves 0 and false when it returns to 0, and
 * isAppInForeground reads that flag. changingConfigurations bridges a configuration change so that
 * stopping and restarting the recreated activity leaves the count unchanged.
 */
package com.jalladex.custom.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import app.constant.AppConfig;

import app.context.AppContext;

import com.android.volley.VolleyLog;

import java.util.List;

import app.util.CommonUtil;

import app.util2.DebugLog;

public class LYCustomApplication extends MultiDexApplication {

    /**
     * Static so isAppInForeground can read it without an instance; it stays false in any process
     * where the callbacks are never registered.
     */
    public static boolean foreground = false;

    public int activityCount = 0;

    private boolean changingConfigurations = false;

    public ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks(){

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            DebugLog.logError("lifecycleCallbacks", "onActivityCreated====================" + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            DebugLog.logError("lifecycleCallbacks", "onActivityStarted====================" + activity + " count =" + activityCount);
            // Example: with one activity the count is 1; on rotation onActivityStopped sets the
            // flag without decrementing, then the new instance's start clears it without
            // incrementing, so the count stays 1 and no backApp event is posted.
            if(changingConfigurations){
                // recreated after a configuration change, the count was kept
                changingConfigurations = false;
                return;
            }
            if(activityCount == 0){
                // app came back to the foreground
                foreground = true;
                // Posted only on the 0 to 1 transition and before the increment, which includes
                // the very first activity start after launch.
                AppContext.getInstance().getEventBus().post(AppConfig.EventAction.backApp, 0, null);
            }
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            DebugLog.logError("lifecycleCallbacks", "onActivityStopped====================" + activity + " count =" + activityCount);
            if(activity.isChangingConfigurations()){
                changingConfigurations = true;
                return;
            }
            // When the last activity stops, the count drops to 0 and the app is marked background;
            // the next start then sees 0 and posts backApp.
            activityCount--;
            if(activityCount == 0){
                foreground = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            DebugLog.logError("lifecycleCallbacks", "onActivityDestroyed====================" + activity);
        }
    };

    @TargetApi(9)
    private void setStrictMode(){
        if (Build.VERSION.SDK_INT >= 9) {
            // Applies only to the calling thread; every detected violation is logged and then
            // kills the process.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().penaltyDeath().build());
        }
    }

    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the system supplies no process list or when no entry has the given
        // pid.
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                DebugLog.logError("LYCustomApplication","getProcessNam == " + procInfo.processName + " pid = " + procInfo.pid);
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 判断程序是否在前台运行
     */
    public static boolean isAppInForeground(Context context) {
        if(foreground) {
            DebugLog.logError("JIGUANG-Example", "true  前台");
        }else{
            DebugLog.logError("JIGUANG-Example", "false 后台");
        }
        return foreground;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the process check, so Volley's debug logging is off in every process of the
        // app, not only the main one.
        VolleyLog.DEBUG = false;
        String processName = getProcessName(this, android.os.Process.myPid());
        String packageName = getPackageName();
        // only initialize in the main process
        if (CommonUtil.isNotBlank(processName) && processName.equals(packageName)) {
            DebugLog.logError("LYCustomApplication", "onCreate---- pid = " + android.os.Process.myPid() + " packagename = " + packageName);
            // Other processes skip both AppContext setup and the lifecycle callbacks, so
            // foreground never becomes true there.
            AppContext.initialize(this);

            registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }


    }

    @Override
    public void onTerminate() {
        DebugLog.logError("onTerminate", "----------------------------------onTerminate");
        // Stops the network receiver before the superclass teardown runs.
        AppContext.getInstance().stopNetworkReceiver();
        super.onTerminate();
    }

}
