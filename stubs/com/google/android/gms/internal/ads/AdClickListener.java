/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.internal.ads;

/** Marks a listener that also takes ad clicks. */
public interface AdClickListener {
}
