/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.ads.mediation;

/** A mediation listener type; the SDK's MediationListener implements it. */
public interface MediationNativeListener {
}
