package ads.mediation;

import c.c.b.a.e.a.fe;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Stores the loaded interstitial ad in the adapter and forwards load results to the
 * adapter's {@link c.c.b.a.a.y.k} listener.
 *
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    /**
     * The adapter the events belong to.
     */
    public final AbstractAdViewAdapter adapter;

    /**
     * The listener that will be called for interstitial events.
     */
    public final c.c.b.a.a.y.k listener;

    /**
     * The listener is cast to fe on every callback.
     */
    public InterstitialLoadCallback(
            AbstractAdViewAdapter adapter, c.c.b.a.a.y.k listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        ((fe) listener).d(adapter, loadAdError);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Stored on the adapter before the full-screen callback is attached and before the loaded
        // event is sent, so the ad is available when the listener reacts.
        adapter.zzb = ad;
        ad.setFullScreenContentCallback(new InterstitialFullScreenCallback(adapter, listener));
        ((fe) listener).f(adapter);
    }
}
