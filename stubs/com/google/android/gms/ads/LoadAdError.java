/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
