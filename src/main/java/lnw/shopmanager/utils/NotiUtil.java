/*
 * Builds and posts a status-bar notification, choosing between a single-line layout and an inbox
 * layout by how many description lines it receives. The method mutates the caller's desc array by
 * rewriting its first element from bracket markup to HTML before any builder uses it. On API 26
 * and above, a low-importance channel is registered on each call and attached at the end. Other
 * API levels get the lights, sound and vibration settings directly on the builder instead.
 * Optional tap and dismiss intents become PendingIntents, and notifyID keys both the notification
 * and the tap intent.
 */
package lnw.shopmanager.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import lnw.shopmanager.R;
import lnw.shopmanager.activity.MainActivity;

public class NotiUtil {

    /**
     * Returns the silhouette drawable on API 21 and above and the launcher mipmap below that.
     */
    private static int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon_silhouette : R.mipmap.ic_launcher;
    }

    /**
     * desc must hold at least one element, because desc[0] is read unconditionally, and a null or
     * empty array throws before anything is posted.
     */
    public static void showNotification(Context context, int notifyID, int icon, String title, String[] desc, Intent intent, Intent deleteIntent) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_LOW;

        // Channels only exist from API 26, so older devices skip this block and get equivalent
        // settings from the builder further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("lnwshop_manager", "LnwShop Manager Channel", importance);

            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{300, 200, 300, 200, 100, 300, 200, 300, 200, 300});

            // Re-creating a channel with an existing ID does not reset its importance, so repeated
            // calls here are harmless.
            mNotifyMgr.createNotificationChannel(mChannel);
        }

        // Convert [tag] markup in the first line to HTML tags
        String s = desc[0];
        // The lazy group also captures a leading slash, so this pass alone turns "[b]Order[/b]"
        // into "<b>Order</b>".
        s = s.replaceAll("\\[(.*?)\\]", "<$1>");
        s = s.replaceAll("\\[/(.*?)\\]", "</$1>");
        desc[0] = s;
        NotificationCompat.Builder mBuilder;
        if (desc.length == 1) {
            // The builder's channel "0" is overridden by setChannelId further down on API 26 and
            // above.
            mBuilder = new NotificationCompat.Builder(context, "0")
                    .setSmallIcon(icon)// notification icon
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.noti_icon))
                    .setContentTitle(title)// title for notification
                    .setContentText(AppUtil.fromHtml(desc[0]));// message for notification
        } else {
            mBuilder = new NotificationCompat.Builder(context, "0")
                    .setSmallIcon(icon)// notification icon
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.noti_icon))
                    .setContentTitle(title)// title for notification
                    .setContentText(AppUtil.fromHtml(desc[0]))
                    .setNumber(desc.length)
            ;
            NotificationCompat.InboxStyle inboxStyle =
                    new NotificationCompat.InboxStyle();

            for (int i = 0; i < desc.length; i++) {
                // Only the first line went through the markup conversion, so only it is parsed as
                // HTML and the rest are added as plain strings.
                inboxStyle.addLine(i == 0 ? AppUtil.fromHtml(desc[0]) : desc[i]);
            }

            mBuilder.setStyle(inboxStyle);
        }

        if(intent != null) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the back stack
            stackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntentWithParentStack(intent);
            // Using notifyID as the request code keeps each notification's tap PendingIntent
            // separate, and FLAG_UPDATE_CURRENT swaps in the latest extras.
            mBuilder.setContentIntent(stackBuilder.getPendingIntent(notifyID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if(deleteIntent != null) {
            // Every delete intent uses request code 0, so equal intents share one PendingIntent
            // and FLAG_CANCEL_CURRENT invalidates the previously issued one.
            mBuilder.setDeleteIntent(PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("lnwshop_manager");
        } else {
            mBuilder.setLights(Color.GREEN, 500, 1000).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }

        // Posting with an existing notifyID replaces that notification, and auto-cancel removes it
        // when the user taps it.
        mNotifyMgr.notify(notifyID, mBuilder.setAutoCancel(true).build());
    }
}
