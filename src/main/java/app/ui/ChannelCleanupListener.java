package app.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Build;

import com.sollatia.until.MainActivity;

import java.util.Objects;

/**
 * Deletes the offline notification channel once the status callback fires.
 */
public final class ChannelCleanupListener implements c.c.b.a.a.v.c_2 {
    public final MainActivity activity;

    public ChannelCleanupListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // c.c.b.a.a.v.c_2
    public final void a(c.c.b.a.a.v.b_2 status) {
        Activity activity = this.activity;
        Objects.requireNonNull(activity);
        int i = Build.VERSION.SDK_INT;
        // Notification channels exist only from API 26, so earlier versions skip the call.
        if (i >= 26) {
            ((NotificationManager) activity.getSystemService("notification")).deleteNotificationChannel("offline_notification_channel");
        }
    }
}
