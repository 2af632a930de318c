package ads.mediation;

import c.c.b.a.e.a.fe;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Forwards interstitial ad events to the adapter's {@link c.c.b.a.a.y.k}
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
    public final c.c.b.a.a.y.k listener;

    /**
     * Forwards the interstitial's full-screen events to the listener; the listener must be an fe
     * instance.
     */
    public InterstitialFullScreenCallback(
            AbstractAdViewAdapter adapter, c.c.b.a.a.y.k listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ((fe) listener).a(adapter);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        ((fe) listener).g(adapter);
    }
}
