/*
 * Handles a result paired with a list by setting the main activity's ads flag and saving the same
 * value under the "ads" key in its preferences; nothing changes unless the result's a field is 0.
 */
package app.ui;

import android.content.SharedPreferences;

import com.sollatia.until.MainActivity;

import java.util.List;
import java.util.Objects;

public final class AdsEntitlementHandler {
    public final MainActivity.BillingCallback owner;

    public final void applyAdsEntitlement(c.a.a.a.g result, List list) {
        MainActivity.BillingCallback callback = this.owner;
        Objects.requireNonNull(callback);
        if (result.a == 0) {
            MainActivity mainActivity = callback.activity;
            // Ads stay enabled unless at least one item was returned
            boolean z = list == null || list.size() <= 0;
            mainActivity.adsEnabled = z;
            // apply() writes the preference in the background, after the in-memory flag has
            // already been set.
            SharedPreferences.Editor edit = mainActivity.preferences.edit();
            edit.putBoolean("ads", z);
            edit.apply();
        }
    }

    public AdsEntitlementHandler(MainActivity.BillingCallback billingCallback) {
        this.owner = billingCallback;
    }
}
