package com.jalladex.custom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.util.ActivityStack;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.PushNotifier;
import app.util2.DebugLog;

import cn.jpush.android.api.JPushInterface;

import com.jalladex.custom.application.LYCustomApplication;
import com.jalladex.custom.entity.PushBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class  MyReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = "JIGUANG-Example";

    public MyReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();

            DebugLog.logError(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction());
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                DebugLog.logError(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);
                AppContext.getInstance().settings.putString("jpushregisterid", regId);
                if (!TextUtils.isEmpty(AppContext.getInstance().userSession.getSessionId())) {
                    MovieApi.registerPush(regId, new ApiListener() {

                        @Override
                        public void onHttpResult(String json, HttpResponse res) {
                            if (res.isSuccess()) {
                                DebugLog.logError(LOG_TAG, "[MyReceiver] 接收Registration Id : 上传到服务器成功");
                            } else {
                                DebugLog.logError(LOG_TAG, "[MyReceiver] 接收Registration Id : 上传到服务器失败");
                            }
                        }
                    });
                } else {
                    DebugLog.logError(LOG_TAG, "[MyReceiver] 接收Registration Id : 没有sessionid===========");
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                String value = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
                String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
                DebugLog.logError(LOG_TAG, "[MyReceiver] 消息: value = " + value + " title = " + title + " regid = " + AppContext.getInstance().settings.getString("jpushregisterid"));
                try {
                    String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    DebugLog.logError(LOG_TAG, "[MyReceiver] extras: extras = " + extras);
                    JSONObject jsonObject = new JSONObject(extras);
                    String referUrl = jsonObject.optString("extras");
                    PushBean bean = GsonUtils.jsonToBean(referUrl, PushBean.class);
                    bean.title = title;
                    bean.content = value;
                    DebugLog.logError(LOG_TAG, "[MyReceiver] info ============" + referUrl + "  activity size " + ActivityStack.size() + " bean = " + bean);
                    if (LYCustomApplication.isAppInForeground(context)) {
                        Bundle push_bundle = new Bundle();
                        push_bundle.putSerializable("push_bean", bean);
                        AppContext.getInstance().getEventBus().post(AppConfig.EventAction.pushBean, 0, push_bundle);
                        DebugLog.logError(LOG_TAG, "[MyReceiver] showSysDialog ============");
                    } else {
                        int stackSize = ActivityStack.size();
                        PushNotifier.showPushNotice(context, bean, bean.type);
                        DebugLog.logError(LOG_TAG, "[MyReceiver] isBackground ============");
                    }
                    DebugLog.logError(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息 自定义字段EXTRA_EXTRA: " + extras);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DebugLog.logError(LOG_TAG, "[MyReceiver]  解析错误------------");
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                DebugLog.logError(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                DebugLog.logError(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                DebugLog.logError(LOG_TAG, "[MyReceiver] 用户点击打开了通知");
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                DebugLog.logError(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                DebugLog.logError(LOG_TAG, "[MyReceiver]" + intent + " connected state change to " + connected);
                if (connected) {
                    String regId = AppContext.getInstance().settings.getString("jpushregisterid");
                    String isRegisterSuccess = AppContext.getInstance().settings.getString("jpushregisteridsuccess");
                    DebugLog.logError(LOG_TAG, "[MyReceiver] isRegisterSuccess :  ====" + isRegisterSuccess);
                    if (CommonUtil.isNotBlank(isRegisterSuccess) && isRegisterSuccess.equals("0")) {
                        if (!TextUtils.isEmpty(AppContext.getInstance().userSession.getSessionId())) {
                            MovieApi.registerPush(regId, new ApiListener() {

                                @Override
                                public void onHttpResult(String json, HttpResponse res) {
                                    if (res.isSuccess()) {
                                        DebugLog.logError(LOG_TAG, "[MyReceiver] 接收Registration Id : 上传到服务器成功");
                                        AppContext.getInstance().settings.putString("jpushregisteridsuccess", "1");
                                    } else {
                                        DebugLog.logError(LOG_TAG, "[MyReceiver] 接收Registration Id : 上传到服务器失败");
                                    }
                                }
                            });
                        } else {
                            DebugLog.logError(LOG_TAG, "[MyReceiver] 接收Registration Id : 没有sessionid===========");
                        }

                    } else {
                        DebugLog.logError(LOG_TAG, "[MyReceiver] 接收Registration Id : 推送id已经上传==========");
                    }
                    DebugLog.logError(LOG_TAG, "[MyReceiver ACTION_CONNECTION_CHANGE ] 接收Registration Id : ==========" + regId);
                }
            } else if ("restart_app".equals(intent.getAction())) {
                int pid = android.os.Process.myPid();
                String packagename = LYCustomApplication.getProcessName(context,pid);
                int stackSize = ActivityStack.size();
                DebugLog.logError(LOG_TAG, "[MyReceiver]   activity size " + stackSize+" packagename = "+packagename);
                if (CommonUtil.isNotBlank(packagename)){
                    Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(packagename);
                    restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(restartIntent);
                    DebugLog.logError(LOG_TAG, " 重启app =======================");
                }

            } else {
                DebugLog.logError(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
    catch (
    Exception e)

    {
        e.printStackTrace();
    }

}

    private void handleExtras(Context context, Bundle bundle){

    }


    // 打印所有的 intent extra 数据
    public static String describeBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();

        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }else if(key.equals(JPushInterface.EXTRA_EXTRA)){
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    DebugLog.logError(LOG_TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    DebugLog.logError(LOG_TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


}
