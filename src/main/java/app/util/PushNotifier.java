/*
 * Builds and posts Android notifications for pushed messages. showPushNotice maps the push type to
 * a notification id and a target screen. When no activity is on ActivityStack it hands off to
 * showRestartNotice, whose tap sends a "restart_app" broadcast instead of opening a screen.
 * showCustomNotice posts a notification using a custom RemoteViews layout. On Android O and later
 * every notification goes to channel "0", which createChannel creates before each builder is made.
 * Posting with an id already in use replaces the earlier notification with that id.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.RemoteViews;

import app.context.AppContext;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.PushBean;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.MovieDetailActivity;
import com.jalladex.custom.ui.activity.PromotionDetailActivity;

import java.util.List;

public class PushNotifier {

    /** A builder on channel "0" on O and later, creating the channel first. */
    private static Notification.Builder newBuilder(Context ctx, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(notificationManager);
            return new Notification.Builder(ctx, "0");
        }
        return new Notification.Builder(ctx);
    }

    /**
     * Builds channel "0", the id showPushNotice and newBuilder pass to Notification.Builder on O
     * and later, so change them together. Once a channel exists, Android keeps its lights,
     * vibration and sound settings, so edits here do not reach installs that already have it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(NotificationManager notificationManager) {
        //第一个参数：频道ID，随便设置，但必须要有，且每个频道的ID不能重复
        String id = "0";
        //第二个参数：频道名字，随便设置，但必须要有，用户可以在设置里面看到，可以更改该频道是否使用震动等设置。
        String name = "update";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        //开启指示灯
        mChannel.enableLights(true);
        //设置推送消息的时候指示灯为红色
        mChannel.setLightColor(Color.RED);
        //禁止震动
        mChannel.enableVibration(false);
        //消息不提示音
        mChannel.setSound(null, null);

        notificationManager.createNotificationChannel(mChannel);
    }
    /**
     * Used when no activity is running, so the tap sends a broadcast rather than starting a screen
     * that needs a live stack.
     */
    public static void showRestartNotice(Context ctx, PushBean pushBean) {
        NotificationManager notificationManager;
        Notification.Builder builder;
        notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // 重启自己
        builder = newBuilder(ctx, notificationManager);
        // An implicit broadcast on the "restart_app" action with request code 0 and
        // FLAG_UPDATE_CURRENT, so a second restart notice reuses and refreshes the same
        // PendingIntent.
        Intent broadcastIntent = new Intent("restart_app");

        broadcastIntent.putExtra("notification", true);
        PendingIntent broadcast = PendingIntent.getBroadcast(ctx, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(broadcast);
        builder.setContentTitle(pushBean.title);
        builder.setContentText(pushBean.content);
        builder.setSmallIcon(R.drawable.ic_launcher);

        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setLights(0xff00ff00, 1000, 1000);
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // The id is fixed at 0x12c (300), so a new restart notice replaces the one already shown
        // instead of stacking.
        notificationManager.notify(0x12c, notification);
    }
    /**
     * Posts a notification whose body is a custom layout. The type only selects the notification
     * id, so two calls with the same type replace each other.
     */
    public static void showCustomNotice(Context ctx, String title, String content, String type) {
        NotificationManager notificationManager;
        Notification.Builder builder;

        // 空类型用 1000，无法识别的类型用 0
        int id = 1000;
        if (type != null && !type.equals("")) {
            if (type.equals("1")) {
                id = 1;
            } else if (type.equals("2")) {
                id = 2;
            } else if (type.equals("3")) {
                id = 3;
            } else if (type.equals("4")) {
                id = 4;
            } else if (type.equals("5")) {
                id = 5;
            } else if (type.equals("6")) {
                id = 6;
            } else {
                // For example, type "7" or "abc" gets id 0, and type "3" gets id 3.
                id = 0;
            }
        }

        // The layout is filled with the title and content arguments, which also reach the
        // builder's own title and text.
        RemoteViews customNotice = new RemoteViews(ctx.getPackageName(), R.layout.customer_notitfication_layout);

        customNotice.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        customNotice.setTextViewText(R.id.title, title);
        customNotice.setTextViewText(R.id.text, content);

        notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = newBuilder(ctx, notificationManager);
        // Opens PromotionDetailActivity with only the "notification" flag and no promotion extra.
        // Request code 0 with FLAG_UPDATE_CURRENT means each call refreshes one shared
        // PendingIntent.
        Intent broadcastIntent = new Intent(ctx, PromotionDetailActivity.class);
        broadcastIntent.putExtra("notification", true);
        PendingIntent broadcast = //
                PendingIntent.getActivity(ctx, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(broadcast);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher));
        builder.setSmallIcon(R.drawable.ic_launcher);

        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setLights(0xff00ff00, 1000, 1000);

        // Replaces the standard collapsed layout with the RemoteViews built above.
        builder.setContent(customNotice);
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        notificationManager.notify(id, notification);
    }

    /**
     * Picks an id and a target screen from type, and posts only when a target intent was built.
     * Title and content come from pushbean.
     */
    public static void showPushNotice(Context ctx, PushBean pushbean, String type) {
        // 正常通知
        NotificationManager notificationManager = null;
        Notification.Builder builder = null;
        Intent broadcastIntent = null;

        // An empty ActivityStack sends every type to the restart notice, which posts with id 300
        // and skips the type handling below.
        if (ActivityStack.size() == 0) {
            showRestartNotice(ctx, pushbean);
            return;
        }
        int id = 0;
        if (CommonUtil.isNotBlank(type)) {
            if (type.equals("1")) {
                id = 1;
                // This plain home intent remains the target when no cinema is set, or when
                // cinema_include is present but does not contain the current cinema id.
                broadcastIntent = new Intent(ctx, HomePageActivity.class);
                broadcastIntent.putExtra("HOME_INDEX", 0);

                // The pushbean is attached, and stored on AppContext, only when a current cinema
                // exists and the push targets every cinema or includes that cinema.
                CinemaData cinemaData = AppContext.getInstance().settings.getCinema();
                if (cinemaData != null) {
                    String currentCinemaId = cinemaData.id;
                    DebugLog.logError("JIGUANG-Example", "showSysDialog [MyReceiver] showSysDialog ============ currentCinemaId = " + currentCinemaId);

                    if (pushbean != null && "1".equals(pushbean.cinema_all)) {
                        broadcastIntent = new Intent(ctx, HomePageActivity.class);
                        broadcastIntent.putExtra("HOME_INDEX", 0);
                        broadcastIntent.putExtra("pushbean", pushbean);
                        AppContext.getInstance().pushBean = pushbean;
                        broadcastIntent.putExtra("notification", true);
                    } else if (pushbean != null && pushbean.cinema_include != null) {
                        List<String> cinemaIncludes = pushbean.cinema_include;
                        int size = cinemaIncludes.size();
                        // Each entry is compared with the current cinema id. A match rebuilds the
                        // same intent, so several matches give the same result as one.
                        for (int i = 0; i < size; i++) {
                            if (pushbean.cinema_include.get(i).equals(currentCinemaId)) {
                                broadcastIntent = new Intent(ctx, HomePageActivity.class);
                                broadcastIntent.putExtra("HOME_INDEX", 0);
                                broadcastIntent.putExtra("pushbean", pushbean);
                                AppContext.getInstance().pushBean = pushbean;
                                broadcastIntent.putExtra("notification", true);
                            }
                        }
                    } else {
                        broadcastIntent = new Intent(ctx, HomePageActivity.class);
                        broadcastIntent.putExtra("HOME_INDEX", 0);
                        broadcastIntent.putExtra("notification", true);
                    }
                }

            } else if (type.equals("2")) {
                id = 2;
                broadcastIntent = new Intent(ctx, PromotionDetailActivity.class);
                PromotionData promotionData = new PromotionData();
                // Only the URL from the push is placed into the PromotionData passed to the detail
                // screen.
                promotionData.promotion_url = pushbean.url;
                broadcastIntent.putExtra("PROMOTION_DETAIL", promotionData);
            } else if (type.equals("3")) {
                id = 3;
                broadcastIntent = new Intent(ctx, HomePageActivity.class);
                broadcastIntent.putExtra("HOME_INDEX", 0);
            } else if (type.equals("4")) {
                id = 4;
                broadcastIntent = new Intent(ctx, HomePageActivity.class);
                broadcastIntent.putExtra("HOME_INDEX", 0);
            } else if (type.equals("5")) {
                id = 5;
                broadcastIntent = new Intent(ctx, MovieDetailActivity.class);
                // The pushed movie; of several ids the last is used, as the home page does.
                if (pushbean.movie_id != null && pushbean.movie_id.size() > 0) {
                    broadcastIntent.putExtra("MOVIE_ID", pushbean.movie_id.get(pushbean.movie_id.size() - 1));// 影片ID
                }
            } else if (type.equals("6")) {
                // Type "6" sets an id but builds no intent, so the check below returns without
                // posting.
                id = 6;
            }
        } else {
            id = 1000;
        }
        // Types "6", any unrecognised type (id 0) and a blank type (id 1000) all leave the intent
        // null, so only types "1" to "5" reach the notification manager.
        if (broadcastIntent == null) {
            return;
        }
        notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // If creating the channel or the channel builder throws, a builder without a channel is
        // used instead of aborting the notice.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                createChannel(notificationManager);
                builder = new Notification.Builder(ctx, "0");

            } else {
                builder = new Notification.Builder(ctx);
            }
        } catch (Exception e) {
            e.printStackTrace();
            builder = new Notification.Builder(ctx);
        }

        // Every target screen receives "notification" = true, including the branches that already
        // set it.
        broadcastIntent.putExtra("notification", true);
        // The notification id is the request code, so each type keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT only refreshes extras of the same type.
        PendingIntent broadcast = //
                PendingIntent.getActivity(ctx, id, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(broadcast);
        builder.setContentTitle(pushbean.title);
        builder.setContentText(pushbean.content);
        builder.setSmallIcon(R.drawable.ic_launcher);

        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setLights(0xff00ff00, 1000, 1000);
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // The id is the type number, so a newer push of the same type replaces the notification
        // already shown.
        notificationManager.notify(id, notification);
    }
}
