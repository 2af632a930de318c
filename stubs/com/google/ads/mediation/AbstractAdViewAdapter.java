/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.ads.mediation;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AbstractAdViewAdapter {
    public InterstitialAd mInterstitialAd;
}
