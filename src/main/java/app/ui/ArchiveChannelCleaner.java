package app.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Build;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.sollatia.until.ArchiveActivity;

import java.util.Objects;

/**
 * Deletes the offline notification channel once the status callback fires.
 */
public final class ArchiveChannelCleaner implements OnInitializationCompleteListener {
    public final ArchiveActivity activity;

    public ArchiveChannelCleaner(ArchiveActivity archiveActivity) {
        this.activity = archiveActivity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Activity activity = this.activity;
        Objects.requireNonNull(activity);
        int i = Build.VERSION.SDK_INT;
        // Notification channels exist only from API 26, so earlier versions skip the call.
        if (i >= 26) {
            ((NotificationManager) activity.getSystemService("notification")).deleteNotificationChannel("offline_notification_channel");
        }
    }
}
