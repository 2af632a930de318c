/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.ads.formats;

/** A loaded unified native ad. */
public abstract class UnifiedNativeAd {
    /** Hears a loaded unified native ad. */
    public interface OnUnifiedNativeAdLoadedListener {
    }
}
