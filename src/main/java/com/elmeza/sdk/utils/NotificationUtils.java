/*
 * Checks whether this app may post notifications and, when it may not, shows one two-button dialog
 * whose confirm button opens the app's system settings page. The static path runs from
 * showNotificationPrompt through areNotificationsEnabled to a reflective query of the notification
 * service; confirm then goes through openAppSettings to startActivityLogged. An instance wraps a
 * Context to post notifications: showNotification first creates channel "channel_1", then builds a
 * notification that reopens the main activity's class and posts it with id 1. The static
 * notificationDialog is shared by every caller, and each instance lazily caches its
 * NotificationManager.
 */
package com.elmeza.sdk.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.ui.CustomMyDialog;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils extends ContextWrapper {
    private NotificationManager notificationManager;
    /**
     * Holds the one prompt dialog; the click listeners read it through getNotificationDialog, so
     * they dismiss whichever dialog is current when clicked.
     */
    private static CustomMyDialog notificationDialog;

    public static CustomMyDialog getNotificationDialog() {
        return notificationDialog;
    }

    /**
     * Does nothing when notifications are already enabled or when activity is null.
     */
    public static void showNotificationPrompt(Activity activity){
        if(!NotificationUtils.areNotificationsEnabled(Utils.getContext())){
            if (activity!=null) {
                // A prompt that is still showing is dismissed before the static field is replaced,
                // so two prompts never stack on screen.
                if (notificationDialog != null && notificationDialog.isShowing()) {
                    notificationDialog.dismiss();
                }
                // The first listener dismisses the dialog and opens the app's settings page; the
                // second only dismisses it; the title, message and button labels are looked up by
                // resource name.
                notificationDialog = new CustomMyDialog(2, activity, Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string")),
                        Utils.getString(Utils.getIdentifier("wy_is_open_notify", "string")),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getNotificationDialog().dismiss();
                                NotificationUtils.openAppSettings(Utils.getContext());
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getNotificationDialog().dismiss();
                            }
                        },
                        null,
                        Utils.getString(Utils.getIdentifier("wy_game_confirm", "string")),
                        Utils.getString(Utils.getIdentifier("wy_game_cancel", "string")), "");
                notificationDialog.consumeBackKey();
                // A tap outside the dialog does not close it, so the user has to answer through a
                // button.
                notificationDialog.setCanceledOnTouchOutside(false);
                notificationDialog.show();
            }
        }
    }

    /**
     * 通过反射调用系统通知服务的 areNotificationsEnabledForPackage，失败时视为已开启
     */
    private static boolean queryNotificationsEnabled(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;


        // Reflection reaches the notification manager's hidden service object and asks it about
        // this package and uid; if any step throws, such as a method missing on a given platform,
        // the result is true and no prompt is shown.
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method sService = mNotificationManager.getClass().getDeclaredMethod("getService");
            sService.setAccessible(true);
            Object sINM = sService.invoke(mNotificationManager);

            Method m = sINM.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            m.setAccessible(true);
            return (boolean) m.invoke(sINM, pkg, uid);

        } catch (Exception e) {
            return true;

        }

    }

    /**
     * 通过反射调用 AppOpsManager.checkOpNoThrow 检查 OP_POST_NOTIFICATION 权限
     */
    private static boolean isPostNotificationAllowed(Context context) {
        final String CHECK_OP_NO_THROW = "checkOpNoThrow";
        final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;


        try {
            // Reads the OP_POST_NOTIFICATION constant from AppOpsManager and passes it with uid
            // and package to checkOpNoThrow; only MODE_ALLOWED counts as allowed.
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());

            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the argument to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike queryNotificationsEnabled, a reflection failure here yields false.
        return false;
    }

    public NotificationUtils(Context base) {
        super(base);
    }

    /**
     * 获取通知管理者
     */
    private NotificationManager getNotificationManager() {
        // Fetched on first use and reused by later calls on this instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public static boolean areNotificationsEnabled(Context context) {
        return queryNotificationsEnabled(context);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // The caller may pass the application context rather than an activity, and starting an
        // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        startActivityLogged(context, intent);
    }

    public static void startActivityLogged(Context context, Intent intent) {
        // The trace line is written on every call, even when the intent turns out to be null and
        // nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }


    public Notification.Builder buildDefaultNotification(String title, String content, Bitmap bitmap) {
        // Big-text style shows the whole content when the notification is expanded; the small icon
        // is resolved by name, and getIdentifier returns 0 when no drawable has that name.
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), "default_channel_id");
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(content);
        builder.setContentTitle(title)//设置通知栏标题
                .setContentText(content)//通知栏显示内容
                .setSmallIcon(Utils.getIdentifier("osxg_iv_user_center", "drawable"))//设置通知栏图标
                .setLargeIcon(bitmap)//设置通知栏图标
                .setStyle(bigTextStyle)//多行显示
                .setAutoCancel(true);
        builder.setChannelId("default_channel_id");
        return builder;
    }

    public  Notification.Builder buildMainActivityNotification(String title, String content, Bitmap bitmap){
        final String ID = "channel_1";
        // Returns null when no main activity has been recorded, and showNotification then posts
        // nothing.
        if (Osxg_Middle.mainActivity != null) {
            Intent intent = new Intent(Utils.getContext(), Osxg_Middle.mainActivity.getClass());
            // Request code 0 and FLAG_IMMUTABLE; newer Android versions require a mutability flag
            // on every PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(Utils.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), ID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(Utils.getIdentifier("osxg_iv_user_center", "drawable")).setLargeIcon(bitmap)
                    .setNumber(1)
                    .setAutoCancel(true);
            return builder;
        }
        return null;
    }


    public void createNotificationChannel2() {
        final String ID = "channel_1";
        final String name = "channel_name_1";

        // Creating a channel whose id already exists is allowed, so this can run before every
        // post; the id must match the one used in buildMainActivityNotification.
        NotificationChannel notificationChannel = new NotificationChannel(ID,
                name, NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager().createNotificationChannel(notificationChannel);
    }

    public void showNotification(String title, String content, Bitmap bitmap) {
        // The channel has to exist before a notification posted on it can appear on Android 8.0
        // and later.
        createNotificationChannel2();
        Notification.Builder builder = buildMainActivityNotification(title, content,bitmap);
        if (builder == null) {
            return;
        }
        Notification notification = builder.build();
        // The fixed id 1 means each new notification replaces the one posted before it.
        getNotificationManager().notify(1, notification);
    }

}
