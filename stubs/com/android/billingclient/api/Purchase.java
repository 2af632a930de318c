/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase: parsed JSON c. */
public class Purchase {
    public final JSONObject c;

    /**
     * The library's constructor also takes a signature and throws JSONException; this one wraps it
     * unchecked.
     */
    public Purchase(String json) {
        try {
            this.c = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
