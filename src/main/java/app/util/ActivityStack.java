/*
 * Keeps a process-wide list of open activities that callers add and remove, and tears the app
 * down: exit() finishes every listed activity, stops the network receiver, cancels all
 * notifications and kills its own process.
 */
package app.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;

import java.util.LinkedList;

import app.context.AppContext;
import app.util2.DebugLog;

public class ActivityStack {
	public static LinkedList<Activity> activities = new LinkedList<Activity>();
	public static int size(){
		return activities.size();
	}
	public static void addActivity(Activity acy) {
		activities.add(acy);
		DebugLog.logError(ActivityStack.class.getSimpleName(), "add size = "+ activities.size()+"  acy = "+acy);
		
	}
	public static void exitApp() {
		// poll() removes the head each time, so the loop drains the list; activities already
		// finishing are not finished a second time.
		while (activities.size() != 0) {
			Activity oneCountry = activities.poll();
			if (!oneCountry.isFinishing())
				oneCountry.finish();
		}
		DebugLog.logError("CloseMe", "111----------------------------------onTerminate");
		AppContext.getInstance().stopNetworkReceiver();
		NotificationManager notificationManager = (NotificationManager) AppContext.getInstance().getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		// Killing the process ends it at once, so any exit work must come before this call.
		int pid = Process.myPid();
		Process.killProcess(pid);	
	
	}
	
	public static void exit() {
		exitApp();
	}
	
	public static void removeActivity(Activity acy) {
		activities.remove(acy);
		DebugLog.logError(ActivityStack.class.getSimpleName(), "remove size = "+ activities.size() +"  acy = "+acy);
	}
	
}
