/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package b.t;

import android.os.Looper;
import android.util.Log;

/** The SDK's logging and thread checks. */
public class a_2 {
    public static void c(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }

    public static void y2(String message) {
        Log.i("Ads", message);
    }

    public static void s3(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void Y2(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
