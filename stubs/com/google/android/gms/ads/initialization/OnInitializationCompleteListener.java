/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.ads.initialization;

/** Hears the SDK's initialization status. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
