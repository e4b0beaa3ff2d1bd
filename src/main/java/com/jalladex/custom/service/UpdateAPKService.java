/*
 * Downloads an update APK from the URL in AppContext.clientUpdateInfo into the external cache
 * directory, on a background thread. When isAvailable() is true, progress shows in a custom
 * notification with id 0; otherwise it goes out as event-bus progress events. The download thread
 * sends one message to the handler, which opens the package installer on success. On failure it
 * marks the notification, deletes the file and posts a failure event. onStartCommand must set the
 * public fields before the thread starts, because both the thread and the handler read them.
 */
package com.jalladex.custom.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import app.constant.AppConfig;
import app.context.AppContext;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.ClientUpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAPKService extends Service {

    /**
     * Set in onStartCommand and read by DownloadTask, downloadApk and the handler.
     */
    public File apkDir = null;
    public File apkFile = null;
    public String downloadUrl = null;
    public NotificationManager notificationManager = null;
    public Notification notification = null;
    public Intent serviceIntent = null;
    public PendingIntent pendingIntent;
    public ClientUpdateInfo updateInfo;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // The channel id "0" must match the id passed to the Notification.Builder in
        // onStartCommand.
        NotificationChannel channel = new NotificationChannel("0", "update", NotificationManager.IMPORTANCE_DEFAULT);
        // 开启指示灯，如果设备有的话。
        channel.enableLights(true);
        // 设置指示灯颜色
        channel.setLightColor(Color.RED);
        // 关闭震动
        channel.enableVibration(false);
        // With no sound, the repeated re-notify calls for each progress step stay silent on this
        // channel.
        channel.setSound(null, null);
        // 创建通知渠道
        notificationManager.createNotificationChannel(channel);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_INSTALL:
                    try {

                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri noticeUri = null;
                        if (Build.VERSION.SDK_INT >= 24) {
                            noticeUri = FileProvider.getUriForFile(UpdateAPKService.this, getApplicationContext()
                                    .getPackageName() + ".fileprovider", apkFile);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        } else {
                            noticeUri = Uri.fromFile(apkFile);
                        }

                        DebugLog.logError("fileprovider", "uri =" + noticeUri);
                        DebugLog.logError("fileprovider", "updateFile =" + apkFile.getAbsolutePath());

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(noticeUri,
                                "application/vnd.android.package-archive");
                        startActivity(intent);
                        if (null != notificationManager) {
                            // Id 0 is the same id used for the progress notification.
                            notificationManager.cancel(0);
                        }
                        // Stops this service once the installer has been launched.
                        stopService(serviceIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_FAILED: {
                    // The failure text is shown only in notification mode, where a notification
                    // was built.
                    if (null != UpdateAPKService.this.notification) {
                        notification.contentView.setTextViewText(R.id.tv_name, "下载失败");
                        notificationManager.notify(0, notification);
                    }
                    UpdateAPKService.this.stopService(serviceIntent);
                    if (apkFile != null && apkFile.exists()) {
                        apkFile.delete();
                    }
                    Bundle bundle = new Bundle();
                    // Event-bus listeners learn of the failure through update_status set to false.
                    bundle.putBoolean("update_status", false);
                    AppContext.getInstance().getEventBus().post(AppConfig.EventAction.appUpdateProgress, 0, bundle);
                }
                break;
                default:
                    // Any other message code just stops the service.
                    UpdateAPKService.this.stopService(serviceIntent);
                    break;
            }
        };
    };
    /**
     * Values for Message.what sent from DownloadTask.
     */
    public static final int MSG_INSTALL = 0;
    public static final int MSG_FAILED = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts no download, and the service asks not to be recreated.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        updateInfo = AppContext.getInstance().clientUpdateInfo;
        downloadUrl = updateInfo.url;
        try {
            // apkFile is assigned only when external storage is mounted. If it stays null, the
            // file checks in DownloadTask throw and the failure message is sent.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                this.apkDir = new File(this.getExternalCacheDir(), "aaUpdateAPK");
                if (!apkDir.exists()) {
                    apkDir.mkdirs();
                }
                apkFile = new File(this.apkDir, "update_apk_new_app.apk");
                // A leftover file is deleted so each start writes a fresh download.
                if (this.apkFile.exists()) {
                    this.apkFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("启动下载", "启动下载   :" + this.downloadUrl + " updateFile=" + this.apkFile);
        if (apkFile != null) {
            Log.e("启动下载", "启动下载   :" + this.downloadUrl + " uri=" + FileProvider.getUriForFile(this, getApplicationContext()
                    .getPackageName() + ".fileprovider", apkFile));
        }
        // Kept so the handler can stop this service later.
        serviceIntent = new Intent(this, UpdateAPKService.class);

        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(""), 0);

        // isAvailable() picks the progress channel: a notification here, or event-bus events in
        // downloadApk.
        if (updateInfo.isAvailable()) {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = null;
            if (Build.VERSION.SDK_INT >= 26) {
                createNotificationChannel();
                //如果Build.VERSION.SDK_INT>=26，需要用下面的系统API来构建通知
                builder = new Notification.Builder(this, "0");
            } else {
                builder = new Notification.Builder(this);
            }
            builder.setAutoCancel(false)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("")
                    .setContentTitle("")
                    .setContentText("")
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setContentIntent(pendingIntent)
                    .setContentInfo("");
            // getNotification is the older name for build. Its standard content view is then
            // replaced by the custom progress layout, starting at 0 of 100.
            this.notification = builder.getNotification();
            this.notification.contentView = new RemoteViews(getApplication().getPackageName(), R.layout.update_apk_progress);
            this.notification.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);
            this.notification.contentView.setTextViewText(R.id.textView1, "进度0%");
            this.notification.contentIntent = pendingIntent;
            notificationManager.notify(0, notification);
        }

        // The download runs off the calling thread, and the base class's default start mode is
        // returned.
        new Thread(new DownloadTask()).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        DebugLog.logError("UpdateAPKService", "--------onTaskRemoved---------");
    }

    public class DownloadTask implements Runnable {
        /**
         * The message is obtained when the task is constructed. run sets what to MSG_INSTALL and
         * switches it to MSG_FAILED if anything throws.
         */
        public Message message = handler.obtainMessage();

        @Override
        public void run() {
            message.what = MSG_INSTALL;
            try {
                if (!apkDir.exists()) {
                    apkDir.mkdirs();
                }
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }
                long totalSize = downloadApk(downloadUrl, apkFile);
                // Only a download that wrote at least one byte sends the install message; a
                // zero-byte result sends no message at all.
                if (totalSize > 0) {
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = MSG_FAILED;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Streams the URL body into apkFile, overwriting it, and returns the number of bytes written
     * while reporting progress. Errors propagate to the caller, and the finally block always
     * disconnects and closes both streams.
     */
    public long downloadApk(String httpUrl, File apkFile) throws Exception {
        long totalSize = 0;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Asking for identity encoding keeps the transfer uncompressed, so the bytes read line
            // up with Content-Length.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(1000 * 20);
            conn.setReadTimeout(1000 * 20);
            conn.connect();
            long contentLength = conn.getContentLength();
            int responseCode = conn.getResponseCode();
            // Only 404 is rejected here. Other codes of 400 and above surface as an IOException
            // from getInputStream.
            if (responseCode == 404) {
                throw new Exception("fail!");
            }
            is = conn.getInputStream();
            fos = new FileOutputStream(apkFile, false);
            byte[] buffer = new byte[1024 * 4];
            int rateNum = 0;
            int rate = 0;
            int readSize = 0;
            Log.e("启动下载", "文件大小   :" + contentLength);
            while ((readSize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readSize);
                totalSize += readSize;
                // Percent of the declared length: 2,048,000 of 4,096,000 bytes gives 50.
                rate = (int) ((totalSize * 100) / contentLength);
                Log.e("启动下载", "下载进度   :" + rate + " totalSize = " + totalSize + " readsize =" + readSize);
                // rateNum is the next percentage that gets reported, and the first chunk always
                // reports while it is 0. In notification mode it steps by 10: reporting rate 0
                // sets 10, then rate 35 reports and sets 20 only, so the next chunk at 35 reports
                // again.
                if (rateNum != 0) {
                    if (rate < rateNum) {
                        // A skipped chunk also skips the completion log below.
                        continue;
                    }
                }
                // Event-bus mode steps the threshold by 1, so listeners see roughly every whole
                // percent.
                if (!updateInfo.isAvailable()) {
                    rateNum += 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("progress", rate);
                    AppContext.getInstance().getEventBus().post(AppConfig.EventAction.appUpdateProgress, 0, bundle);
                } else {
                    rateNum += 10;
                    notification.contentView.setProgressBar(R.id.progressBar1, 100, rate, false);
                    notification.contentView.setTextViewText(R.id.textView1, "进度" + rate + "%");
                    notification.contentView.setTextViewText(R.id.tv_name, "正在下载");
                    // Re-notifying with id 0 updates the existing progress notification in place.
                    UpdateAPKService.this.notification.contentIntent = pendingIntent;
                    notificationManager.notify(0, UpdateAPKService.this.notification);
                }
                Log.e("启动下载", "下载进度 完成   :" + rate + "%");
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                is.close();
            }

            if (fos != null) {
                fos.close();
            }
        }

        return totalSize;
    }
}
