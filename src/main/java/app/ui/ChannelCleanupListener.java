/*
 * Tied to the main activity: once ads initialization completes, deletes the
 * "offline_notification_channel" notification channel on API 26 and later.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.sollatia.until.MainActivity;

public final class ChannelCleanupListener implements OnInitializationCompleteListener {
    public final MainActivity activity;

    public ChannelCleanupListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // Below API 26 there are no notification channels, so the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).deleteNotificationChannel("offline_notification_channel");
        }
    }
}
