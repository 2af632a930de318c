/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.ads;

import android.content.Context;

import c.c.b.a.a.v.b_2;
import c.c.b.a.a.v.c_2;

/** The SDK start: with no ad server to reach, it is ready at once and reports its status. */
public class MobileAds {
    public static void initialize(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
