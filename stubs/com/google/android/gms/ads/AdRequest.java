/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
