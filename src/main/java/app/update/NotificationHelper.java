/*
 * Builds and posts one high-importance notification whose expanded body is the ticker text
 * rendered from HTML; tapping it opens the supplied intent. Each call posts under the fixed id
 * 203, so a newer notification replaces the one already shown. The static fields keep the
 * notification manager and a running call count between calls. On Android O and newer, a channel
 * is created whose id is the title. Older versions use builder priority and a badge number
 * instead.
 */
package app.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.talvitia.multivision45.R;

public abstract class NotificationHelper {
    public static NotificationManager notificationManager;
    public static int notificationCount = 0;

    public static void showNotification(Context context, Intent intent, String title, String content, String ticker) {
        // The count grows with every call and is shown only on the pre-O path, through setNumber.
        notificationCount++;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing one id for every notify call means only one notification from this helper is
        // visible at a time.
        int uniqueCode = 203;
        int api = Build.VERSION.SDK_INT;
        // API 31 and newer require an explicit mutability flag beside FLAG_UPDATE_CURRENT, which
        // puts this intent's extras in an earlier PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, api >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder;
        if (api >= Build.VERSION_CODES.O) {
            // The title doubles as the channel id
            String channelName = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Each distinct title yields its own channel; calling again with the same title reuses
            // that channel id.
            NotificationChannel mChannel = new NotificationChannel(title, channelName, importance);
            mBuilder = new NotificationCompat.Builder(context, title);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(content);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // The ticker is parsed as HTML, so tags in it become styled text in the expanded view.
            bigTextStyle.bigText(Html.fromHtml(ticker));
            mBuilder.setStyle(bigTextStyle);
            mBuilder.setColor(api >= Build.VERSION_CODES.LOLLIPOP ? ContextCompat.getColor(context, R.color.colorPrimary) : context.getResources().getColor(R.color.colorPrimary));
            mBuilder.setSmallIcon(R.drawable.ic_splash_logo);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setChannelId(title);
            // The channel must exist before the notify call below; on O and newer, a notification
            // posted to an unknown channel is not shown.
            notificationManager.createNotificationChannel(mChannel);
        } else {
            // Channels do not exist below O, so this id string does not affect delivery there.
            mBuilder = new NotificationCompat.Builder(context, String.valueOf(uniqueCode));
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(content);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(Html.fromHtml(ticker));
            mBuilder.setStyle(bigTextStyle);
            mBuilder.setColor(api >= Build.VERSION_CODES.LOLLIPOP ? ContextCompat.getColor(context, R.color.colorPrimary) : context.getResources().getColor(R.color.colorPrimary));
            mBuilder.setNumber(notificationCount);
            mBuilder.setSmallIcon(R.drawable.ic_splash_logo);
            mBuilder.setContentIntent(pendingIntent);
            // Below O, priority takes the place of channel importance in deciding how prominently
            // the notification appears.
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app_icon));
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        // Auto-cancel, so a tap dismisses the notification (DEFAULT_ALL above shows the lights).
        mBuilder.setAutoCancel(true);
        notificationManager.notify(uniqueCode, mBuilder.build());
    }
}
