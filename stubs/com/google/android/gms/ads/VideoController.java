/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.ads;

/** Video controller of an ad: setDelegate hands it the ad's remote video controller. */
public class VideoController {
    public Object delegate;

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }
}
