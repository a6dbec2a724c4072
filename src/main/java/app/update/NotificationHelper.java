package app.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;

import com.talvitia.multivision45.R;

import z.x_2;
import z.y_2;

public abstract class NotificationHelper {
    public static NotificationManager notificationManager;
    public static int notificationCount = 0;

    public static void showNotification(Context context, Intent intent, String title, String content, String ticker) {
        // Counts every call, but only the pre-O branch reads it.
        notificationCount++;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed, so each call replaces the previous notification instead of stacking
        // another.
        int uniqueCode = 203;
        int api = Build.VERSION.SDK_INT;
        // API 31 and newer require an explicit mutability flag. Older versions use
        // FLAG_UPDATE_CURRENT instead.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, api >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        y_2 mBuilder;
        if (api >= Build.VERSION_CODES.O) {
            // The title doubles as the channel id
            String chanel = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Each distinct title therefore creates a separate channel in system settings, all
            // with the app name as label.
            NotificationChannel mChannel = new NotificationChannel(title, chanel, importance);
            mBuilder = new y_2(context, title);
            mBuilder.o = 1;
            mBuilder.e = y_2.b(title);
            mBuilder.f = y_2.b(content);
            x_2 bigTextStyle = new x_2();
            // The ticker string is parsed as HTML for the expanded text.
            bigTextStyle.e = y_2.b(Html.fromHtml(ticker));
            mBuilder.d(bigTextStyle);
            mBuilder.n = api >= Build.VERSION_CODES.LOLLIPOP ? a0.i_2.b(context, R.color.colorPrimary) : context.getResources().getColor(R.color.colorPrimary);
            mBuilder.r.icon = R.drawable.ic_splash_logo;
            mBuilder.g = pendingIntent;
            mBuilder.p = title;
            // Creating a channel that already exists leaves its importance unchanged.
            notificationManager.createNotificationChannel(mChannel);
        } else {
            mBuilder = new y_2(context, (uniqueCode) + "");
            mBuilder.o = 1;
            mBuilder.e = y_2.b(title);
            mBuilder.f = y_2.b(content);
            x_2 bigTextStyle = new x_2();
            bigTextStyle.e = y_2.b(Html.fromHtml(ticker));
            mBuilder.d(bigTextStyle);
            mBuilder.n = api >= Build.VERSION_CODES.LOLLIPOP ? a0.i_2.b(context, R.color.colorPrimary) : context.getResources().getColor(R.color.colorPrimary);
            mBuilder.i = notificationCount;
            mBuilder.r.icon = R.drawable.ic_splash_logo;
            mBuilder.g = pendingIntent;
            mBuilder.j = 1;
        }

        mBuilder.c(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app_icon));
        // 7 equals DEFAULT_ALL: sound, vibration and lights.
        mBuilder.r.defaults = 7;
        // 0x11 adds FLAG_SHOW_LIGHTS and FLAG_AUTO_CANCEL, so a tap dismisses the notification.
        mBuilder.r.flags |= 0x11;
        notificationManager.notify(uniqueCode, mBuilder.a());
    }
}
