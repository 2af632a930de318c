package ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.internal.ads.MediationListener;

/**
 * Stores the loaded interstitial ad in the adapter and forwards load results to the
 * adapter's {@link MediationInterstitialListener} listener.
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
    public final MediationInterstitialListener listener;

    /**
     * The listener is cast to MediationListener on every callback.
     */
    public InterstitialLoadCallback(
            AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        ((MediationListener) listener).onAdFailedToLoad(adapter, loadAdError);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Stored on the adapter before the full-screen callback is attached and before the loaded
        // event is sent, so the ad is available when the listener reacts.
        adapter.mInterstitialAd = ad;
        ad.setFullScreenContentCallback(new InterstitialFullScreenCallback(adapter, listener));
        ((MediationListener) listener).onAdLoaded(adapter);
    }
}
