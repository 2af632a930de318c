package ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.internal.ads.MediationListener;

/**
 * Forwards interstitial ad events to the adapter's {@link MediationInterstitialListener}
 * listener.
 *
 */
public final class InterstitialFullScreenCallback extends FullScreenContentCallback {

    /**
     * The adapter the events belong to.
     */
    public final AbstractAdViewAdapter adapter;

    /**
     * The listener that will be called for interstitial events.
     */
    public final MediationInterstitialListener listener;

    /**
     * Forwards the interstitial's full-screen events to the listener; the listener must be a
     * MediationListener.
     */
    public InterstitialFullScreenCallback(
            AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ((MediationListener) listener).onAdClosed(adapter);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        ((MediationListener) listener).onAdOpened(adapter);
    }
}
