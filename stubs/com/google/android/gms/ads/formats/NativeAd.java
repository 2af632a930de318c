/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
    /** An image of a native ad. */
    public abstract static class Image {
    }
}
