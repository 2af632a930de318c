/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.ads;

/** Ad listener: failed to load, loaded, opened, closed, clicked, impression. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) { }

    public void onAdLoaded() { }

    public void onAdOpened() { }

    public void onAdClosed() { }

    public void onAdClicked() { }

    public void onAdImpression() { }
}
