/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;
import android.util.Log;

/** Starts the store's buy intent it is given, then closes. */
public class ProxyBillingActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            // Sends the buy intent and finishes at once; the library's activity awaits and
            // forwards the result.
            if (buyIntent != null) buyIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Log.w("ProxyBillingActivity", "Buy intent was cancelled", e);
        }
        finish();
    }
}
