/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.ads.admanager;

/** App event listener. */
public interface AppEventListener {
    void onAppEvent(String name, String info);
}
