/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.ads.formats;

/** Native custom template ad listener types. */
public interface NativeCustomTemplateAd {
    interface OnCustomClickListener {
    }

    interface OnCustomTemplateAdLoadedListener {
    }
}
